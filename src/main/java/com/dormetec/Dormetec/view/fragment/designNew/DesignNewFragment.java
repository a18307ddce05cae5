/*
 * Hosts the pixel design editor and drives it mostly through event bus subscriptions, where each
 * incoming event changes the pen or text colour, the tool, move or copy mode, sand playback or
 * save progress, or loads a design into the board. standardLoad picks the start-up path and calls
 * loadFromSource, which takes the design from sticky events according to designFrom. For the fill
 * game it then restores saved progress or builds the board from the game's colour data. Activity
 * results are re-posted as events so camera and crop output is handled in one subscriber. The
 * confirmExit flag, set while loading, later decides whether fill game progress is kept and
 * whether the share screen opens.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.CameraInfoS;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.event.design.ActivityResult;
import com.dormetec.Dormetec.event.config.DrawingPadStateEvent;
import com.dormetec.Dormetec.event.design.ConfigDummy;
import com.dormetec.Dormetec.event.design.ConfigFiller;
import com.dormetec.Dormetec.event.design.ConfigNoOp;
import com.dormetec.Dormetec.event.design.TextToolCancelEvent;
import com.dormetec.Dormetec.event.design.TextToolCloseEvent;
import com.dormetec.Dormetec.event.design.ConfigSpare;
import com.dormetec.Dormetec.event.design.ConfigUnused;
import com.dormetec.Dormetec.event.design.CountHolder;
import com.dormetec.Dormetec.event.design.IntHolder;
import com.dormetec.Dormetec.event.design.PixelHolder;
import com.dormetec.Dormetec.event.config.SizeHolder;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.pixel.PixelDataEvent;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.payload.IntBoolHolder;
import com.dormetec.Dormetec.event.settings.SettingsStubD;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.event.tip.TipEvent;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.base.TitleBarListener;
import com.dormetec.Dormetec.utils.photoPixel.CameraPhotoHelper.CropCallback;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFillGameModel;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameShareFragment;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameState;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class DesignNewFragment extends DesignEditFragment {
    private String tag3 = DesignNewFragment.class.getSimpleName();

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = 21)
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Re-posts the result as an ActivityResult event so onMessage(ActivityResult) handles it
        // on the main thread; super is not called, so the parent classes never receive the result
        // directly.
        EventBusUtils.post(new ActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving full screen and unregistering from the event bus both happen only when itb is
        // set; with a null itb neither step runs.
        if (itb != null) {
            WindowUtil.setFullScreen(getActivity(), false);
            EventBusUtils.unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the title bar loses its back listener, so a back press there does not
        // reach this fragment; showing the fragment again restores exitWithConfirm as the back
        // action.
        if (hidden) {
            itb.setTitleBarListener(null);
        } else {
            itb.setTitleBarListener(new TitleBarListener() {
                @Override
                public void onBack() {
                    DesignNewFragment.this.exitWithConfirm();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final TipEvent tipEvent) {
        // Shows the tip_other_devide_open message; the event's contents are not read.
        new TimeBoxDialog(getContext()).builder().setMsg(ResourceUtils.getStringRes(R.string.tip_other_devide_open)).show();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(final TextToolCloseEvent configReserve) {
        // Uses the posting thread mode, so selectTextTool(false) runs on whichever thread posted
        // the close event.
        selectTextTool(false);
    }

    @Override
    protected void returnLoad(final boolean hasPixel) {
        // Hides the back, plus and bottom bars, reattaches the exitWithConfirm back handler and
        // redraws with reloadBoard; hasPixel is not read.
        this.itb.setBackVisibility(View.GONE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setBottomBarVisibility(View.GONE);
        this.itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                DesignNewFragment.this.exitWithConfirm();
            }
        });
        this.reloadBoard();
    }

    @Override
    protected void standardLoad() {
        GlobalApplication.getInstance().getUserInfo().getScore();
        super.standardLoad();
        // Both events are posted before registerIfNeeded, so this instance's own StopSandEvent
        // handler receives this one only if it was already registered.
        org.greenrobot.eventbus.EventBus.getDefault().post(new LedFrameMarkerC());
        org.greenrobot.eventbus.EventBus.getDefault().post(new StopSandEvent());
        EventBusUtils.registerIfNeeded(this);
        // loadFromSource must run before loadFillGameTempData because it sets pixelBean, whose MD5
        // keys the saved progress, and fillGameState, which is read just below.
        if (designFrom == DesignFromEnum.FROM_FILL_GAME) {
            drawToolLayout.setVisibility(View.GONE);
            loadFromSource();
            initFillGame();

            byte[] pixelData = loadFillGameTempData();
            // confirmExit starts true so the ConfigSpare and ConfigFiller handlers treat the game
            // as in progress; in this method it is cleared only when the board is built fresh from
            // colour data.
            confirmExit = true;
            // With no saved progress and a loaded game, the colour data is reordered by
            // ColorUtils.arrangeTiles using rowCount, turned into RGB bytes and drawn. Saved
            // bytes, when present, are drawn instead and confirmExit stays true. With neither,
            // nothing is drawn here.
            if (pixelData == null && fillGameState.loaded) {
                int[] colorData = DesignFillGameModel.getInstance().getColorData();
                int[] colors = ColorUtils.arrangeTiles(colorData, rowCount);

                pixelData = ColorUtils.pixelsToRgbBytes(colors);
                pixelMainView.loadPixels(pixelData);
                confirmExit = false;
            } else if (pixelData != null) {
                pixelMainView.loadPixels(pixelData);
            }
        } else {
            // Every other source hides the fill game panel and sets up the normal drawing views
            // and long-press handling before loading the design.
            fillGameLayout.setVisibility(View.GONE);
            this.initViews();
            this.initLongTouch();
            this.loadFromSource();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(final TextToolCancelEvent configPlaceholder) {
        // Asks before cancelling the text tool; only the OK button calls cancelTextTool, while
        // Cancel just closes the dialog.
        new TimeBoxDialog(this.getActivity()).builder().setMsg(this.getString(R.string.design_text_cancel_tip))
                .setPositiveButton(this.getString(R.string.tip_ok), view -> DesignNewFragment.this.cancelTextTool())
                .setNegativeButton(this.getString(R.string.tip_cancle), null).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CountHolder i) {
        LogUtil.e("ExtraColorEvent =============== " + i.getCount());
        this.updatePenColor(i.getCount());
        AppPrefs.setBoardColor(i.getCount());
        this.pixelMainView.setCurrentColor(i.getCount());
        this.setShapeTool(null);
        this.setEffectTool(null);
        this.selectTool(BaseGridView.PixelToolType.PixelToolTypePen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ConfigUnused configMirror) {
        // A checked move button selects move mode; unchecked, selections are copied instead.
        if (moveCheckBox.isChecked()) {
            this.pixelMainView.setMoveCopyType(BaseGridView.MoveCopyType.MoveCopyTypeMove);
        } else {
            this.pixelMainView.setMoveCopyType(BaseGridView.MoveCopyType.MoveCopyTypeCopy);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SettingsStubD settingsStubD) {
        // Stops sand playback, and only while the draw mode is DrawSand; the StopSandEvent handler
        // below applies the same rule.
        if (this.getDrawMode() == DrawModeEnum.DrawSand) {
            this.playSand(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final ConfigSpare configSpare) {
        // Opens the share screen at most once per game: confirmExit is cleared and the saved
        // progress removed before FillGameShareFragment is added with the current pixelBean and
        // fillGameState. When confirmExit is already false, the event is ignored.
        if (confirmExit) {
            clearFillGameTempData();
            confirmExit = false;
            FillGameShareFragment fillGameShareFragment = BaseFragment.newInstance(itb, FillGameShareFragment.class);
            fillGameShareFragment.setPixelBean(pixelBean);
            fillGameShareFragment.setResult(fillGameState);
            itb.addFragment(fillGameShareFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final DrawingPadStateEvent configBlank) {
        if (this.getDrawMode() == DrawModeEnum.DrawSand) {
            this.playSand(false);
            return;
        }
        this.sendToDevice2();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final ConfigDummy configDummy) {
        // Unlike DrawingPadStateEvent, sand mode here keeps playing and the send is simply
        // skipped.
        if (this.getDrawMode() != DrawModeEnum.DrawSand) {
            this.sendToDevice2();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StopSandEvent stopSandEvent) {
        if (this.getDrawMode() == DrawModeEnum.DrawSand) {
            this.playSand(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ConfigFiller configFiller) {
        // saveFillGameTempData stores nothing unless designFrom is the fill game, confirmExit is
        // true and pixelBean is set.
        saveFillGameTempData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SizeHolder designPickColorEvent) {
        // width carries the picked colour and height the picker type. Rebuilding the colour with
        // Color.rgb drops the alpha, so 0x80FF0000 becomes the opaque 0xFFFF0000.
        int color = Color.rgb(Color.red(designPickColorEvent.width), Color.green(designPickColorEvent.width), Color.blue(designPickColorEvent.width));
        LogUtil.e("DesignPickColorEvent        " + color + "         " + designPickColorEvent.height);
        // A pen pick changes only the drawing colour; any other type sets the text colour on the
        // board and in the editor, and also sends it with CmdManager.sendTextColor.
        if (designPickColorEvent.height == DesignBase.ColorPicketType.PenType.value()) {
            this.updatePenColor(color);
            this.pixelMainView.setCurrentColor(color);
        } else {
            this.pixelMainView.setTextColor(color);
            this.updateTextColor(color);
            CmdManager.sendTextColor(color);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final IntBoolHolder progress) {
        // count is the progress value and isFlag marks completion. The bar updates only when both
        // the dialog and its progress bar exist, and a completion flag dismisses the dialog, which
        // is how a device save left open for sand designs gets closed.
        LogUtils.logDebug(tag3, "event " + progress.getCount());
        if (dialog != null) {
            ProgressBar progressBar = dialog.getPb_customer();
            if (progressBar != null) {
                progressBar.setProgress(progress.getCount());
            }
        }

        if (progress.isFlag()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @SuppressLint({"CheckResult"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final ActivityResult activityResult) {
        // Wraps the result with the current grid size so the picture is converted for rowCount by
        // columnCount. When handleActivityResult returns null, nothing further happens here.
        final CameraInfoS cameraInfoS = new CameraInfoS(this, activityResult.data, activityResult.requestCode, activityResult.resultCode, rowCount, columnCount);
        io.reactivex.Single<CameraPictureInfo> observable = photoPixelHelper.handleActivityResult(cameraInfoS, new CropCallback() {
            @Override
            public void onStart() {
                // The loading indicator appears 100 ms after the crop starts, on the main thread.
                io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        DesignNewFragment.this.itb.showLoading("");
                    }
                });

            }

        });


        if (null != observable) {
            observable.map(new io.reactivex.functions.Function<CameraPictureInfo, Boolean>() {
                @Override
                public Boolean apply(CameraPictureInfo cameraPictureInfo) throws Exception {
                    // When both isQR and isExceed are true, a toast is shown but loading
                    // continues. The picture bytes become a PixelBean of columnCount by rowCount,
                    // then photoFlag is set and originalGalleryId reset to 0.
                    if (cameraPictureInfo.isQR() && cameraPictureInfo.isExceed()) {
                        ToastUtil.showToastText(DesignNewFragment.this.getString(R.string.create_just_scan_toast));
                    }
                    LogUtil.e("single  apply  " + cameraPictureInfo.getData().length + "   " + Thread.currentThread().getName());
                    byte[] data = cameraPictureInfo.getData();
                    PixelBean bean = PixelBean.initWithMultiPixelData(data, DesignNewFragment.this.columnCount, DesignNewFragment.this.rowCount, 0, false);
                    DesignNewFragment.this.showPixelBean(bean, true);
                    DesignNewFragment.this.photoFlag = true;
                    DesignNewFragment.this.originalGalleryId = 0;
                    return Boolean.TRUE;
                }
            }).delay(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    DesignNewFragment.this.itb.hideLoading();
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ConfigNoOp configSwitchLight) {
        // Builds the text settings with buildTextJson and sends them with sendTextToDevice.
        this.sendTextToDevice(this.buildTextJson());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final IntHolder showEditTypeEvent) {
        this.showEditType(showEditTypeEvent.value);
    }

    @SuppressLint({"CheckResult"})
    @Subscribe
    public void onMessageEvent(final PixelDataEvent updateViewEvent) {
        if (this.getDrawMode() != DrawModeEnum.DrawSand) {
            return;
        }
        this.pixelMainView.updateSandView(updateViewEvent.previewData, false).subscribe(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public void accept(final Integer total) throws Exception {
                DesignNewFragment.this.showEditType(updateViewEvent.index);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                LogUtils.logInfo(DesignNewFragment.this.tag3, "SandUpdateView " + throwable.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PixelHolder pixelStub) {
        // Tools are reset first. When the board already holds a drawing and the pixel type is
        // neither 4 nor 5, the user chooses between edit, which calls showPixelBean with true, and
        // scale, which calls it with false. A blank board, or type 4 or 5, goes straight to the
        // edit path.
        this.resetTools();
        if (!pixelMainView.isBlank() && pixelStub.pixel.getType() != 4 && pixelStub.pixel.getType() != 5) {
            new TimeBoxDialog(this.getActivity()).builder().setItemHeight(60).setItemTextSize(20)
                    .addItem(ResourceUtils.getStringRes(R.string.create_edit_edit), "000000", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            DesignNewFragment.this.showPixelBean(pixelStub.pixel, true);
                        }
                    })
                    .addItem(ResourceUtils.getStringRes(R.string.create_edit_scale), "000000", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            DesignNewFragment.this.showPixelBean(pixelStub.pixel, false);
                        }
                    })
                    .show();
            return;
        }
        this.showPixelBean(pixelStub.pixel, true);
    }

    private void loadDefaultPixels() {

        // Multi-screen mode uses the preview and display counts as width and height; otherwise the
        // board is square, with both sides taken from DevicePixelModelEnum.getValue().
        int w = 0, h = 0;
        if (MultiModel.isMultiEnabled()) {
            w = MultiModel.getPreviewCount();
            h = MultiModel.getDisplayCount();
        } else {
            w = DeviceFunction.DevicePixelModelEnum.getValue();
            h = DeviceFunction.DevicePixelModelEnum.getValue();
        }

        setupNormalMode(w, h, null, true);
    }

    protected void loadFromSource() {
        // designFrom values other than the listed ones load nothing.
        if (designFrom == DesignFromEnum.FROM_CHAT) {
            loadDefaultPixels();
        } else if (designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            // The animation arrives as a sticky event and is removed after restoring, so a later
            // subscriber does not receive it again. The speed label is one-based: a speed of 2
            // shows 3.
            dataHelper = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(PixelAnimation.class);
            restoreDesignState(dataHelper);
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(PixelAnimation.class);
            speedText.setText(dataHelper.speed + 1 + "");
            pixelMainView.setRealTimeDrawing(false);
            updateNavButtons();
        } else if (designFrom == DesignFromEnum.FROM_GALLERY_EDIT || designFrom == DesignFromEnum.FROM_HOT || designFrom == DesignFromEnum.FROM_FILL_GAME) {
            PixelWrapper pixelWrapper = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(PixelWrapper.class);
            // fillGameState is read from its sticky event but, unlike PixelWrapper, it is not
            // removed. If the wrapper or its pixel is missing, the default board loads instead.
            fillGameState = EventBusUtils.getStickyEvent(FillGameState.class);
            if (null != pixelWrapper && null != pixelWrapper.pixel) {
                pixelBean = pixelWrapper.pixel.planetPixelTransform();
                org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(PixelWrapper.class);
                this.editPixelBean(pixelBean);
            } else {
                this.loadDefaultPixels();
            }
        }
    }

    // Fill game hides the drawing tools; the other modes hide the fill game's colours
    @ViewInject(R.id.bottomPanel)
    View drawToolLayout;
    @ViewInject(R.id.itemsRecycler)
    View fillGameLayout;
    /**
     * In the ConfigUnused handler, checked selects move mode and unchecked selects copy mode.
     */
    @ViewInject(R.id.move_move_view)
    RadioButton moveCheckBox;
    /**
     * Shows the animation speed plus one; it is set when an animation is loaded.
     */
    @ViewInject(R.id.counterText)
    TextView speedText;
}
