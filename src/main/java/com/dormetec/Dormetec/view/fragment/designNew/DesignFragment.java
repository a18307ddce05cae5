/*
 * Runs the pixel design editor screen on top of the behaviour it inherits: it builds the board,
 * tools, palette, frames and grid size once, then reacts to event-bus messages for colour changes,
 * zoom and pan, frame editing, imports, audio and device sends. An imported design can arrive
 * before the screen is ready, so it is parked in pendingBean until lazyLoad sets initOkFlag, and
 * then shown. Pictures picked for this screen pass through an AI check, an optional confirm dialog
 * and one of two loading pipelines that end in showPixelBeanMenu. One-time hints and guides are
 * chained so that at most one of them opens per step, each marked in preferences as it is shown.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import android.widget.ImageView;
import android.widget.HorizontalScrollView;
import org.xutils.view.annotation.ViewInject;
import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.event.BlueArchSendEvent;
import com.dormetec.Dormetec.event.ColorChangeEvent;
import com.dormetec.Dormetec.event.ConfirmDialogEvent;
import com.dormetec.Dormetec.event.DataSyncEvent;
import com.dormetec.Dormetec.event.design.PickColorEvent;
import com.dormetec.Dormetec.event.OpenTextColorEvent;
import com.dormetec.Dormetec.event.PixelBeanEvent;
import com.dormetec.Dormetec.event.PreviewEvent;
import com.dormetec.Dormetec.event.PushPenMoveEvent;
import com.dormetec.Dormetec.event.RedrawEvent;
import com.dormetec.Dormetec.event.RefreshDesignEvent;
import com.dormetec.Dormetec.event.RefreshPanelEvent;
import com.dormetec.Dormetec.event.ZoomChangeEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.AudioDataEvent;

import com.dormetec.Dormetec.event.LoadEvent;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import com.dormetec.Dormetec.event.ShowTimeBoxEvent;

import com.dormetec.Dormetec.event.PaletteCheckEvent;
import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2_Table;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.utils.PixelRepository;

import com.dormetec.Dormetec.utils.ViewPointUtil;

import com.dormetec.Dormetec.event.AniBackwardEvent;
import com.dormetec.Dormetec.event.AniClickEvent;
import com.dormetec.Dormetec.event.AniCopyEvent;
import com.dormetec.Dormetec.event.AniDeleteEvent;
import com.dormetec.Dormetec.event.AniForwardEvent;
import com.dormetec.Dormetec.event.AniPlayEvent;
import com.dormetec.Dormetec.event.AniSpeedEvent;

import com.dormetec.Dormetec.event.ImagePickEvent;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.guide.core.Controller;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.UpdateDialog;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;
import com.dormetec.Dormetec.view.fragment.designLocalDialog.DesignLocalDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorHistoryView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignPushPenView;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

public class DesignFragment extends DesignOnclick {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Turns a picked picture into a design and offers it through showPixelBeanMenu, with a loading
     * indicator shown at the start and hidden on success or on error in either branch. When
     * useNewPipeline is true the AI loader is used and its result is taken as is; otherwise the
     * plain pixel loader is used and its bean is reshaped for the current draw mode.
     */
    private void handleCameraEvent(ImagePickEvent event, boolean useNewPipeline) {
        LogUtils.logDebug(this.tag, "handleDesignCameraEvent");
        this.itb.showLoading("", 61440);
        if (useNewPipeline) {
            this.cameraModel.loadAiPicture(event)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CameraPictureInfo>() {
                        @Override
                        public void accept(CameraPictureInfo cameraPictureInfo) {
                            DesignFragment.this.itb.hideLoading();
                            // The AI result may carry no bean, for example when only the limit
                            // flag is set, so the menu opens only when one is present.
                            if (cameraPictureInfo.getPixelBean() != null) {
                                DesignFragment.this.showPixelBeanMenu(cameraPictureInfo.getPixelBean());
                            }
                            if (cameraPictureInfo.isExceed()) {
                                ToastUtil.showToast(DesignFragment.this.getString(R.string.cloud_import_exceeds_limit_tips));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            DesignFragment.this.itb.hideLoading();
                        }
                    });
            return;
        }
        // The plain loader can return null; then nothing is subscribed and this branch does
        // nothing further.
        Single pictureSource = this.cameraModel.loadPixelPicture(event, false);
        if (pictureSource != null) {
            pictureSource.map(new Function<CameraPictureInfo, PixelBean>() {
                @Override
                public PixelBean apply(CameraPictureInfo cameraPictureInfo) {
                    PixelBean pixelBean = cameraPictureInfo.getPixelBean();
                    // In scroll mode the picture data is rewrapped as scroll data using the speed
                    // and scroll mode currently set on this screen, so the import plays like the
                    // rest of the scroll design.
                    if (DesignFragment.this.getDrawMode() == DrawModeEnum.DrawScroll) {
                        pixelBean = PixelBean.initWithScrollData(pixelBean.getData(), DesignFragment.this.speed, DesignFragment.this.scrollMode.ordinal());
                    }
                    pixelBean.setPhotoFlag(1);
                    return pixelBean;
                }
            }).delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                        @Override
                        public void accept(PixelBean pixelBean) {
                            DesignFragment.this.itb.hideLoading();
                            // The bean takes the board's round or square shape so it is shown the
                            // same way as the current board.
                            pixelBean.setCircle(DesignFragment.this.grid_view.isCircle());
                            DesignFragment.this.showPixelBeanMenu(pixelBean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            DesignFragment.this.itb.hideLoading();
                        }
                    });
        }
    }

    /**
     * Keeps the shared title bar hidden while this editor is shown, and routes its back action to
     * onBackClick; does nothing when there is no title bar host.
     */
    private void setupTitleBar() {
        if (this.itb != null) {
            this.itb.setTitleBarColor(R.color.publish_fragment_title_bar_color);
            this.itb.setPlusVisibility(View.GONE);
            this.itb.setTitleBarVisibility(View.GONE);
            this.itb.setMenuVisibility(View.GONE);
            this.itb.setTitleBarListener(new TitleBarListener() {
                @Override
                public void onBack() {
                    DesignFragment.this.onBackClick();
                }
            });
        }
    }

    /**
     * Shakes a view sideways to draw the eye: the 0 to 6 pixel shift runs through a
     * CycleInterpolator of 3, so the view swings back and forth three times within 500 ms and ends
     * where it started.
     */
    private void shakeView(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X.getName(), new float[]{0.0f, 6.0f});
        ofFloat.setDuration(500);
        ofFloat.setInterpolator(new CycleInterpolator(3.0f));
        ofFloat.start();
    }

    /**
     * Shows the one-time guide arrow pointing at the AI picture button. The preference flag is set
     * before the guide is built, so the guide appears at most once even if a later step fails.
     */
    private void showAiGuide() {
        if (WindowUtil.canShowGuide() && !PreferenceUtil.getBoolean("SP_Design_Ai_hint", false)) {
            PreferenceUtil.putBoolean("SP_Design_Ai_hint", true);
            LogUtils.logDebug(this.tag, "showAIGuide " + this.design_control_edit.getRight());
            // After 200 ms on the main thread, phones in portrait scroll the control strip to the
            // edit button's right edge so the AI button is on screen; tablets and landscape
            // layouts skip the scroll. The value returned is only a signal for the next step.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).map(new Function<Long, Long>() {
                @Override
                public Long apply(Long l) {
                    if (CommonUtil.isTablet(DesignFragment.this.getActivity()) || CommonUtil.isLandscape(DesignFragment.this.getActivity())) {
                        return 0L;
                    }
                    DesignFragment.this.design_control_scroll.smoothScrollTo(DesignFragment.this.design_control_edit.getRight(), 0);
                    return Long.valueOf((long) 0);
                }
            }).delay(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long l) {
                    GuideViewUtils.GuideArrowOption guideArrowOption = new GuideViewUtils.GuideArrowOption();
                    guideArrowOption.guideImageType = GuideViewUtils.GuideImageType.GuideImageRight;
                    new GuideViewUtils().build(DesignFragment.this.getActivity(), DesignFragment.this, "SP_Design_Ai_hint", false).setOnClickType(Controller.GuideOnClickType.GuideOnClickAll).addGuideArrow(DesignFragment.this.design_ai, null, DesignFragment.this.getString(R.string.plaza_select_photo), guideArrowOption).setRemoveOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Shows the auto-save explanation dialog the first time only and returns true in that case;
     * every later call returns false without showing anything. Callers use the result to avoid
     * opening a second guide at the same moment.
     */
    private boolean showAutoSaveHint() {
        if (PreferenceUtil.getBoolean("Hint_SP_Design_AutoSave", false)) {
            return false;
        }
        PreferenceUtil.putBoolean("Hint_SP_Design_AutoSave", true);
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.title = getString(R.string.design_autosave_hint_title);
        updateDialog.msg = String.format("%s\n%s", new Object[]{getString(R.string.design_autosave_hint_1), getString(R.string.design_autosave_hint_2)});
        updateDialog.showMiddleButton = true;
        updateDialog.middleText = getString(R.string.dialog_got_it);
        // Dismissing the hint with its middle button chains straight into the control edit guide.
        updateDialog.middleOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DesignFragment.this.showControlEditGuide();
            }
        };
        updateDialog.show(getActivity().getSupportFragmentManager(), "showUpdateGuide");
        return true;
    }

    /**
     * Points at the control strip's edit button. On phones in portrait the strip is first scrolled
     * so the button is visible, and the guide opens 500 ms later so the scroll has settled;
     * closing the guide scrolls the strip back to its start.
     */
    private void showControlEditGuide() {
        if (!WindowUtil.canShowGuide()) {
            return;
        }
        LogUtils.logDebug(this.tag, "Right " + this.design_control_edit.getRight());
        if (!CommonUtil.isTablet(getActivity()) && !CommonUtil.isLandscape(getActivity())) {
            this.design_control_scroll.smoothScrollTo(this.design_control_edit.getRight(), 0);
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) {
                GuideViewUtils.GuideArrowOption guideArrowOption = new GuideViewUtils.GuideArrowOption();
                guideArrowOption.guideImageType = GuideViewUtils.GuideImageType.GuideImageRight;
                new GuideViewUtils().build(DesignFragment.this.getActivity(), DesignFragment.this, "SP_DESIGN_CONTROL_EDIT", true).setOnClickType(Controller.GuideOnClickType.GuideOnClickAll).addGuideArrow(DesignFragment.this.design_control_edit, null, DesignFragment.this.getString(R.string.game_gyroscope_x_ion_hint), guideArrowOption).setRemoveOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DesignFragment.this.design_control_scroll.smoothScrollTo(0, 0);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void importFromLocal() {
        showLocalDesignDialog();
    }

    /**
     * Opens the list of locally saved designs. Picking one loads all its frames, then shows the
     * auto-save hint, or, when that hint was already seen, the AI guide; choosing to add a new
     * design goes straight to the AI guide.
     */
    private void showLocalDesignDialog() {
        DesignLocalDialog dialog = new DesignLocalDialog();
        dialog.setTempDialogCallback(new DesignLocalDialog.IDesignTempDialog() {
            @Override
            public void onPixelSelected(PixelBean pixelBean) {
                DesignFragment.this.itb.showLoading("");
                DesignFragment.this.loadAllFrames(pixelBean).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (!DesignFragment.this.showAutoSaveHint()) {
                            DesignFragment.this.showAiGuide();
                        }
                    }
                });
            }

            @Override
            public void onAddClicked() {
                DesignFragment.this.showAiGuide();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Lets the user choose between the AI pipeline and the plain pipeline for a picture the AI
     * check accepted. The dialog cannot be cancelled by back or outside taps, so one of the two
     * branches always runs.
     */
    private void showCameraConfirmDialog(final ImagePickEvent event) {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.design_use_ai_hint)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.design_ai_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DesignFragment.this.handleCameraEvent(event, true);
            }
        }).setNegativeButton(getString(R.string.design_ai_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DesignFragment.this.handleCameraEvent(event, false);
            }
        }).show();
    }

    /**
     * Picks the board size from one of three sources in priority order: a design handed in at
     * start, the single-device pixel size (square, possibly round), or the multi-screen counts.
     * For example, with multi-screen on, columns come from the preview count and rows from the
     * display count, and the board is never round.
     */
    protected void initGridSize() {
        int columnCnt;
        int rowCnt;
        boolean roundScreen;
        if (this.initialBean != null) {
            columnCnt = this.initialBean.getColumnCnt();
            rowCnt = this.initialBean.getRowCnt();
            roundScreen = false;
        } else if (!MultiModel.isMultiEnabled()) {
            columnCnt = DeviceFunction.DevicePixelModelEnum.getValue();
            rowCnt = DeviceFunction.DevicePixelModelEnum.getValue();
            roundScreen = DeviceFunction.getInstance().roundScreen;
        } else {
            columnCnt = MultiModel.getPreviewCount();
            rowCnt = MultiModel.getDisplayCount();
            roundScreen = false;
        }
        // Layers and the layer index are refreshed after the resize, since they depend on the new
        // dimensions.
        refreshAfterResize(columnCnt, rowCnt, false, roundScreen);
        refreshLayers();
        refreshLayerIndex();
    }

    /**
     * Runs the first visible load. A design handed in at start is loaded and then freed;
     * otherwise, in the 16-entry gallery mode, a screen with saved local designs opens the local
     * list and one without them shows the AI guide unless the device is in simple mode.
     */
    @Override
    protected void lazyLoad() {
        if (this.itb != null) {
            setupTitleBar();
            if (this.initialBean != null) {
                loadAllFrames(this.initialBean).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        // Once its frames are on the board the start design's data is cleared and
                        // the field nulled, so a later initGridSize uses the device size instead.
                        DesignFragment.this.initialBean.clearData();
                        DesignFragment.this.initialBean = null;
                    }
                });
            } else if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16 && PixelRepository.getInstance().hasLocalDesign()) {
                showLocalDesignDialog();
            } else if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16 && !DeviceFunction.getInstance().isSimpleMode()) {
                showAiGuide();
            }
            // From here on imported designs are shown at once; a design that arrived earlier is
            // taken out of pendingBean first so it is shown only once.
            this.initOkFlag = true;
            if (this.pendingBean != null) {
                PixelBean bean = this.pendingBean;
                this.pendingBean = null;
                showPixelBeanMenu(bean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.e("DesignFragment   onActivityResult     " + requestCode + "   " + resultCode);
    }

    /**
     * Only tablets lay out the board and bars again when the configuration changes; phones keep
     * their layout.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (CommonUtil.isTablet(getContext())) {
            layoutBoard();
            layoutToolBar();
            layoutColorBar();
            layoutFrameBar();
            layoutControlBar();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogUtils.logDebug(this.tag, "onCreate " + bundle);
        super.onCreate(bundle);
    }

    /**
     * Unregistering is tied to the title bar host being present, and initOkFlag is reset so an
     * import arriving after destruction is parked instead of shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(this.tag, "onDestroy");
        if (this.itb != null) {
            EventBusUtils.unregister(this);
            this.itb.setTitleBarListener((TitleBarListener) null);
        }
        this.initOkFlag = false;
    }

    /**
     * The title bar listener is dropped while hidden so back presses in other screens do not reach
     * this editor, and restored when shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.itb.setTitleBarListener((TitleBarListener) null);
        } else {
            this.itb.setTitleBarListener(new TitleBarListener() {
                @Override
                public void onBack() {
                    DesignFragment.this.onBackClick();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShowTimeBoxEvent showTimeBoxEvent) {
        new TimeBoxDialog(getContext()).builder().setMsg(ResourceUtils.getStringRes(R.string.design_ai_fail_tips)).show();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RefreshDesignEvent refreshDesignEvent) {
        refreshDesign(false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogUtils.logDebug(this.tag, "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void returnLoad(boolean isReturn) {
        LogUtils.logDebug(this.tag, "returnLoad " + isReturn);
        setupTitleBar();
    }

    /**
     * Sets the editor up in a fixed order: board views before the tool bar that uses them, palette
     * from the board's current colour, frames and layers, then the grid size. The LoadEvent is
     * posted before this fragment registers, so this fragment does not receive it; the push mode
     * starts as pen.
     */
    @Override
    protected void standardLoad() {
        super.standardLoad();
        LogUtils.logDebug(this.tag, "standardLoad");
        EventBus.getDefault().post(new LoadEvent());
        EventBusUtils.registerIfNeeded(this);
        initBoard();
        initToolBar();
        initPalette();
        initFrames();
        initGridSize();
        DesignModel.getInstance().setPushType(DesignModel.DrawPushType.DrawPushPen);
    }

    /**
     * Asks before clearing; only the confirming button clears the canvas, cancel does nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ConfirmDialogEvent confirmDialogEvent) {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.clear_dialog_title)).setPositiveButton(getString(R.string.dialog_got_it), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DesignFragment.this.clearCanvas();
            }
        }).setNegativeButton(getString(R.string.base_cancel_button), (View.OnClickListener) null).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PushPenMoveEvent pushPenMoveEvent) {
        // Pan the canvas so the push pen point stays inside the visible area
        if (ViewPointUtil.isOutOfView(this.grid_view.getPushPenView().getPointView(), this.zoomLayout)) {
            // The offset is pushed further in its own direction by a margin of max times 2 times
            // the pixel length over 16, divided by zoom, and then the whole offset is divided by
            // zoom. For example with a 16-pixel board, a 20 px pixel length and zoom 2, the margin
            // is 20; an offset x of -50 becomes -70, then -35, so panX grows by 35.
            Point point = ViewPointUtil.getOffset(this.grid_view.getPushPenView().getPointView(), this.zoomLayout);
            float zoom = this.zoomLayout.getZoom() * this.zoomScale;
            int max = Math.max(getPixelWidth(), getPixelHeight());
            float onePixelLen = this.grid_view.getOnePixelLen();
            if (((float) point.x) < 0.0f) {
                point.x = (int) (((float) point.x) - ((((((float) max) * 2.0f) * onePixelLen) / 16.0f) / zoom));
            }
            if (((float) point.x) > 0.0f) {
                point.x = (int) (((float) point.x) + ((((((float) max) * 2.0f) * onePixelLen) / 16.0f) / zoom));
            }
            if (((float) point.y) < 0.0f) {
                point.y = (int) (((float) point.y) - ((((((float) max) * 2.0f) * onePixelLen) / 16.0f) / zoom));
            }
            if (((float) point.y) > 0.0f) {
                point.y = (int) (((float) point.y) + ((((((float) max) * 2.0f) * onePixelLen) / 16.0f) / zoom));
            }
            point.x = (int) (((float) point.x) / zoom);
            point.y = (int) (((float) point.y) / zoom);
            float panX = this.zoomLayout.getPanX();
            float panY = this.zoomLayout.getPanY();
            float newPanX = panX - ((float) point.x);
            float newPanY = panY - ((float) point.y);
            LogUtils.logDebug(this.tag, "DesignPushMoveEvent zoom " + zoom + " ; point " + point.x + " " + point.y + " ; " + newPanX + " " + newPanY);
            this.zoomLayout.panTo(newPanX, newPanY, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent blueArchModeEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenTextColorEvent openTextColorEvent) {
        // Opens the HSV colour picker for text, starting from the gradient view's current colour.
        this.itb.addFragment(BaseFragment.newInstance(this.itb, ColorPickerHSVFragment.class).withPaletteIndex(DesignBase.ColorPicketType.TextType.value()).withInitialColor(this.designGradientView.getCurColor()));
    }

    /**
     * Redraw requests are handled on a background thread; postInvalidate is the invalidate call
     * that may be made from outside the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RedrawEvent redrawEvent) {
        redraw();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RefreshPanelEvent refreshPanelEvent) {
        redraw();
    }

    /**
     * Applies a picked colour to one of three targets. The colour is rebuilt from its red, green
     * and blue parts, which makes it fully opaque: a half-transparent red becomes solid red.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColorChangeEvent colorChangeEvent) {
        int rgb = Color.rgb(Color.red(colorChangeEvent.color), Color.green(colorChangeEvent.color), Color.blue(colorChangeEvent.color));
        LogUtil.e("DesignPickColorEvent        " + rgb + "         " + colorChangeEvent.type);
        // Pen colours go to the board, the swatch and the palette slot; otherwise a visible
        // gradient view takes the colour; otherwise it becomes the text colour and is sent to the
        // device.
        if (colorChangeEvent.type == DesignBase.ColorPicketType.PenType.value()) {
            this.grid_view.setCurrentColor(rgb);
            this.design_cur_color.setBackgroundColor(rgb);
            setPaletteColor(colorChangeEvent.position, colorChangeEvent.color);
        } else if (this.designGradientView.getVisibility() == 0) {
            this.designGradientView.setCurColor(rgb);
            refreshGradient();
        } else {
            this.grid_view.setTextColor(rgb);
            updateTextColor(rgb);
            // In Wi-Fi mode the whole text is sent again; over Bluetooth only the colour command
            // is sent.
            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                sendTextByWifi();
            } else {
                CmdManager.sendTextColor(rgb);
            }
        }
    }

    /**
     * Keeps the board in step with the zoom layout. With automatic grid lines and the grid shown,
     * thin lines appear only above zoom 3, so 3.5 shows them and 2 hides them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ZoomChangeEvent zoomChangeEvent) {
        float zoom = this.zoomLayout.getZoom();
        this.grid_view.setZoom(zoom);
        if (isGridShown() && autoGridLine) {
            this.grid_view.setShowNormalLine(zoom > 3.0f);
        }
        if (zoomChangeEvent.panChanged) {
            float panX = this.zoomLayout.getPanX();
            float panY = this.zoomLayout.getPanY();
            // After a pan that moves the push pen point out of view, the point itself is moved
            // back by the offset scaled to board units; the push pen event handler instead pans
            // the view to follow the point.
            if (this.grid_view.isPanChanged(panX, panY) && ViewPointUtil.isOutOfView(this.grid_view.getPushPenView().getPointView(), this.zoomLayout)) {
                Point point = ViewPointUtil.getOffset(this.grid_view.getPushPenView().getPointView(), this.zoomLayout);
                this.grid_view.getPushPenView().moveByDelta(((float) (-point.x)) / zoom, ((float) (-point.y)) / zoom);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PreviewEvent previewEvent) {
        showTextPreview(getTextJson(false), this.grid_view.textLayer);
    }

    /**
     * Over Bluetooth only the text area rectangle, from its start position, width and height, is
     * sent; in Wi-Fi mode the whole text goes out instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchSendEvent blueArchSendEvent) {
        PixelTextJson textJson = getTextJson(false);
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            sendTextByWifi();
        } else {
            CmdManager.sendTextArea(textJson.startX, textJson.startY, textJson.frameWidth, textJson.getFrameHeight());
        }
    }

    /**
     * Sticky, so a design posted before this fragment registers is still delivered. Sticky events
     * are cleared first so the same design is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(PixelBeanEvent pixelBeanEvent) {
        EventBusUtils.clearStickyEvents();
        LogUtils.logDebug(this.tag, "initOkFlag " + this.initOkFlag);
        LogUtils.logDebug(this.tag, "收到  DesignImportEvent ===========》" + pixelBeanEvent.pixelBean.getName());
        if (!this.initOkFlag) {
            this.pendingBean = pixelBeanEvent.pixelBean;
            return;
        }
        this.pendingBean = null;
        showPixelBeanMenu(pixelBeanEvent.pixelBean);
    }

    /**
     * A colour picked from the board becomes the pen colour. When it came from the suction tool,
     * or while the push tool is active, the tool returns to pen drawing and the palette and swatch
     * shake to show where the colour went.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PickColorEvent extraColorEvent) {
        LogUtils.logDebug(this.tag, "ExtraColorEvent " + extraColorEvent.getColor());
        this.grid_view.setCurrentColor(extraColorEvent.getColor());
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeSuction) {
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            shakeView(this.design_palette);
            shakeView(this.design_cur_color);
        } else if (getToolType() == BaseGridView.PixelToolType.PixelToolTypePush) {
            DesignModel.getInstance().setPushType(DesignModel.DrawPushType.DrawPushPen);
            shakeView(this.design_palette);
            shakeView(this.design_cur_color);
            // The push pen button is deselected and pushDrawing stopped, matching the toggle set
            // up in initToolBar.
            this.designPushPenView.penButton.setSelected(false);
            this.grid_view.pushDrawing = false;
        }
        this.design_cur_color.setBackgroundColor(extraColorEvent.getColor());
        this.colorHistoryView.addColor(extraColorEvent.getColor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AudioDataEvent audioDataEvent) {
        // Logs the size in whole kilobytes, rounded down: 3000 bytes shows as 2 K, null shows as
        // 0. Only non-empty data is applied.
        LogUtils.logDebug(this.tag, "录音线大小  " + (audioDataEvent.getData() == null ? 0 : audioDataEvent.getData().length / 1024) + " K");
        if (audioDataEvent.getData() != null && audioDataEvent.getData().length > 0) {
            setMusicData(audioDataEvent.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(AniPlayEvent aniPlayEvent) {
        LogUtils.logDebug(this.tag, "AniPlayEvent ");
        // This handler runs on the main thread, which edits the frames. Music data is cleared
        // before the bean is played on the device.
        PixelBean pixelBean = buildPixelBean(false);
        pixelBean.setMusicData((byte[]) null);
        pixelBean.playToDevice().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The play counter grows once for each value the device play emits.
                PreferenceUtil.playCount = PreferenceUtil.playCount + 1;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(AniClickEvent aniClickEvent) {
        LogUtils.logDebug(this.tag, "AniClickEvent ");
        // Thumbs are refreshed only when the selection actually changed.
        if (selectFrame(aniClickEvent.index)) {
            this.design_frame_view.refreshThumbs(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniBackwardEvent aniBackwardEvent) {
        LogUtils.logDebug(this.tag, "AniBackwardEvent " + aniBackwardEvent.index);
        // Moves the frame one place back: index 3 goes to 2. The forward handler moves it one
        // place on.
        moveFrame(aniBackwardEvent.index, aniBackwardEvent.index - 1, aniBackwardEvent.moveOption);
    }

    /**
     * After a data sync the frame list, palette, gradient (only while the gradient tool is active)
     * and undo state are rebuilt from the synced data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DataSyncEvent dataSyncEvent) {
        refreshFrameList();
        refreshColorList();
        if (this.grid_view.getCurToolType() == BaseGridView.PixelToolType.PixelToolTypeGradient) {
            refreshGradient();
        }
        updateUndoState(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniForwardEvent aniForwardEvent) {
        LogUtils.logDebug(this.tag, "AniForwardEvent " + aniForwardEvent.index);
        moveFrame(aniForwardEvent.index, aniForwardEvent.index + 1, aniForwardEvent.moveOption);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniDeleteEvent aniDeleteEvent) {
        LogUtils.logDebug(this.tag, "AniDeleteEvent " + aniDeleteEvent.index);
        deleteFrame(aniDeleteEvent.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniCopyEvent aniCopyEvent) {
        LogUtils.logDebug(this.tag, "AniCopyEvent " + aniCopyEvent.fromIndex + " " + aniCopyEvent.toIndex);
        duplicateFrame(aniCopyEvent.fromIndex, aniCopyEvent.toIndex);
    }

    @Subscribe
    public void onMessage(PaletteCheckEvent paletteCheckEvent) {
        // Resets the palette selection to slot 0. White is passed as the colour, but when the
        // palette has a slot 0 that slot's colour is used instead.
        setPaletteColor(0, getResources().getColor(R.color.base_white));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessage(final ImagePickEvent event) {
        if (event.tag.contains("DesignFragment") && event.requestCode == 1004) {
            this.cameraModel.checkAiPicture(event).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    if (bool.booleanValue()) {
                        DesignFragment.this.showCameraConfirmDialog(event);
                    } else {
                        DesignFragment.this.handleCameraEvent(event, false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) {
                    LogUtils.logDebug(DesignFragment.this.tag, "checkAiPicture " + th);
                }
            });
        }
    }

    /**
     * The new speed is kept on this screen, so later scroll-mode imports also use it, and then
     * applied to the design.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniSpeedEvent aniSpeedEvent) {
        LogUtils.logDebug(this.tag, "AniSpeedEvent " + aniSpeedEvent.speed);
        speed = aniSpeedEvent.speed;
        applySpeed();
    }

    // The pen colour swatch, the palette row and the control strip with its edit button
    @ViewInject(R.id.design_cur_color)
    ImageView design_cur_color;
    @ViewInject(R.id.design_palette)
    View design_palette;
    @ViewInject(R.id.design_control_scroll)
    HorizontalScrollView design_control_scroll;
    @ViewInject(R.id.design_control_edit)
    View design_control_edit;
    /**
     * Panel for the push tool; its pen button switches push drawing on and off.
     */
    @ViewInject(R.id.designPushPenView)
    DesignPushPenView designPushPenView;
    /**
     * Strip of recently used colours, added to when a colour is picked from the board.
     */
    @ViewInject(R.id.colorHistoryView)
    DesignColorHistoryView colorHistoryView;

    /** A design imported before the screen was ready; it is shown once it is. */
    protected PixelBean pendingBean;
    /**
     * False until lazyLoad finishes and again after onDestroy; while false, imported designs wait
     * in pendingBean.
     */
    protected boolean initOkFlag;
    /** The thin grid lines follow the zoom. */
    protected boolean autoGridLine = true;
    /**
     * Extra factor multiplied into the zoom layout's zoom when the push pen handler turns screen
     * offsets into pan amounts.
     */
    protected float zoomScale = 1f;

    /** Back leaves the editor the way Save does, asking to save an edited gallery design. */
    protected void onBackClick() {
        onSaveClick();
    }

    protected void initBoard() {
        initViews();
    }

    /**
     * The pen button's selected state and grid_view.pushDrawing are always set together, so the
     * board draws while pushing exactly when the button looks pressed.
     */
    protected void initToolBar() {
        setupLongClicks();
        // The push pen draws while its pen button is selected.
        designPushPenView.penButton.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            grid_view.pushDrawing = v.isSelected();
        });
    }

    /**
     * The preview starts from whatever colour the board already has.
     */
    protected void initPalette() {
        setPreviewColor(grid_view.getCurrentColor());
    }

    protected void initFrames() {
        setupFrameInterface();
        setupLayerInterface();
    }

    /** Empties the current layer. */
    protected void clearCanvas() {
        // Layers, frame thumbs and the preview are refreshed after the clear; the preview update
        // passes false.
        grid_view.clearLayer();
        refreshLayers();
        refreshFrameView();
        updatePreview(false);
    }

    protected void redraw() {
        grid_view.postInvalidate();
    }

    protected boolean isGridShown() {
        return grid_view.isShowGrid();
    }

    /** Everything shown is drawn again from the board; send also puts it on the device. */
    protected void refreshDesign(boolean send) {
        reloadCanvas();
        if (send) {
            updatePreview(true);
        }
    }

    /**
     * The palette row shows the palette chosen in the palette pages (as they keep it), with slot
     * position selected and taken by the pen; where it has no such slot the pen takes color.
     */
    protected void setPaletteColor(int position, int color) {
        // Reads the palette stored for the signed-in user; when one is found, the row is replaced
        // by the colour list of its selected palette.
        PaletteBeanV2 stored = SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
        if (stored != null) {
            DrawGetPaletteV2Response palettes = JSON.parseObject(stored.getJson(), DrawGetPaletteV2Response.class);
            colorAdapter.setNewData(palettes.getPaletteList().get(palettes.getIndex()).getColorList());
        }
        // Only a position inside the row's list picks a slot: with 8 colours, positions 0 to 7
        // take the slot's first three bytes as red, green and blue, while -1 or 8 leave the passed
        // colour as it is.
        if (position >= 0 && position < colorAdapter.getData().size()) {
            byte[] rgb = ResourceUtils.hexStringToBytes(colorAdapter.getData().get(position));
            color = Color.rgb(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
            colorAdapter.setSelectedPosition(position);
        }
        pixelMainView.setCurrentColor(color);
    }

    /** The palette is read again from what is stored. */
    protected void refreshColorList() {
        loadColorDatas(false);
    }

    /** The text as it stands goes to the device. */
    protected void showTextPreview(PixelTextJson textJson, int layer) {
        sendTextToDevice(textJson);
    }

    // On pads the board, the bars and the strips are measured again for the new orientation
    protected void layoutBoard() {
        zoomLayout.requestLayout();
    }

    protected void layoutToolBar() {
        // Tool buttons are arranged again rather than only re-measured.
        refreshToolLayout();
    }

    protected void layoutColorBar() {
        colorRecycler.requestLayout();
    }

    protected void layoutFrameBar() {
        design_frame_view.requestLayout();
    }

    protected void layoutControlBar() {
        design_control_scroll.requestLayout();
    }
}
