/*
 * Drives the pixel-design editing screen: it builds the colour swatch row from the stored palette,
 * the colour seek bar, the optional row of type buttons, and the step and frame controls, then
 * routes every click into the pixel board or a page change. The chosen colour flows through
 * setCurrentColor, which updates the indicator, the saved preference and the board, and applies a
 * pending fill. Fill mode and extract mode are kept apart by clearing each other's state. The
 * designFrom origin, set before initViews runs, decides which fill button, navigation bar and
 * section are used and what the back button sends out on the event bus.
 */
package com.dormetec.Dormetec.design.edit;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.cloud.CloudEmptyEvent;
import com.dormetec.Dormetec.event.pixel.PixelTemplate;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.palette.PaletteColorFragment;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.custom.normal.LongTouch;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.SmartScrollView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBase;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorAdapter;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.ColorButtonView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.TypeButtonView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;

public abstract class DesignEditBase extends DesignEditCore {
    /**
     * Normal icons for the type buttons, paired by index with typeIconPressedIds; both arrays hold
     * 14 entries and initTypeButtons reads them in step, so an entry added to one must be added to
     * the other in the same position.
     */
    int[] typeIconIds = new int[]{R.drawable.icon_light_ef_1_o, R.drawable.icon_light_ef_13_o, R.drawable.icon_light_ef_15_o, R.drawable.icon_light_ef_5_o, R.drawable.icon_light_ef_11_o, R.drawable.icon_light_ef_4_o, R.drawable.icon_light_ef_8_o, R.drawable.icon_light_ef_3_o, R.drawable.icon_light_ef_2_o, R.drawable.icon_light_ef_16_o, R.drawable.icon_light_ef_12_o, R.drawable.icon_light_ef_10_o, R.drawable.icon_light_ef_17_o, R.drawable.icon_light_ef_18_o};
    int[] typeIconPressedIds = new int[]{R.drawable.icon_light_ef_1, R.drawable.icon_light_ef_13, R.drawable.icon_light_ef_15, R.drawable.icon_light_ef_5, R.drawable.icon_light_ef_11, R.drawable.icon_light_ef_4, R.drawable.icon_light_ef_8, R.drawable.icon_light_ef_3, R.drawable.icon_light_ef_2, R.drawable.icon_light_ef_16, R.drawable.icon_light_ef_12, R.drawable.icon_light_ef_10, R.drawable.icon_light_ef_17, R.drawable.icon_light_ef_18};

    /**
     * Deselects every colour button so that no swatch shows as chosen after the colour came from
     * the seek bar or extract mode.
     */
    private void clearColorSelection() {
        for (ColorButtonView colorButtonView : colorButtons) {
            colorButtonView.setSelected(false);
        }
    }

    /**
     * Turns fill mode off both in the UI and on the board; only the fill button that matches the
     * current origin is touched, which is the same button isFillModeOn reads.
     */
    private void resetFillState() {
        if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            this.aniFillButton.setSelected(false);
        } else {
            this.fillButton.setSelected(false);
        }
        this.pixelBoard.setFillModel(false);
    }

    /**
     * Builds the horizontal swatch list with a 10 dp gap after each item, plus a footer image that
     * opens the palette picker for the pen colour, then starts loading the stored palette.
     */
    private void initColorList() {
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.colorRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(DesignEditBase.this.getContext(), 10.0f);
            }
        });
        ImageView colorAdapterImageView = new ImageView(getContext());
        colorAdapterImageView.setImageResource(R.drawable.design_edit_base_image_resource);
        colorAdapterImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentHost activityCallback = DesignEditBase.this.itb;
                PaletteColorFragment colorFragment = BaseFragment.newInstance(activityCallback, PaletteColorFragment.class);
                colorFragment.setPickIndex(DesignBase.ColorPicketType.PenType.value());
                colorFragment.setFromPicker(true);
                activityCallback.addFragment(colorFragment);
            }
        });
        this.colorAdapter = new DesignColorAdapter();
        this.colorAdapter.addFooterView(colorAdapterImageView);
        this.colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The swatch data is a hex string turned into bytes; masking with 255 turns the
                // signed Java byte into 0..255, so a byte of -1 becomes 255 before Color.rgb
                // builds the colour.
                byte[] rgb = ResourceUtils.hexStringToBytes((String) DesignEditBase.this.colorAdapter.getData().get(position));
                DesignEditBase.this.setCurrentColor(Color.rgb(rgb[0] & 255, rgb[1] & 255, rgb[2] & 255));
                DesignEditBase.this.colorAdapter.setSelectedPosition(position);
                LogUtil.e("");
            }
        });
        // Runs after addFooterView, so the image already sits under a parent whose layout params
        // can be read and resized to 30 × 30 dp.
        ViewGroup.LayoutParams layoutParams = colorAdapterImageView.getRootView().getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(getContext(), 30.0f);
        layoutParams.height = DensityUtil2.dp2px(getContext(), 30.0f);
        colorAdapterImageView.getRootView().setLayoutParams(layoutParams);
        this.colorRecycler.setAdapter(this.colorAdapter);
        loadColorDatas(true);
    }

    /**
     * The colour is applied only when the user lets go of the bar, not on every progress change,
     * so the board is not repainted while dragging.
     */
    private void initColorSeekBar() {
        this.colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Picking from the bar clears any swatch selection and leaves extract mode before
                // the colour is set, so the UI shows a single colour source.
                DesignEditBase.this.clearColorSelection();
                DesignEditBase.this.resetExtractState();
                DesignEditBase.this.setCurrentColor(DesignEditBase.this.colorSeekBar.getColor());
            }
        });
    }

    /**
     * xUtils binds this handler to every listed view id; an id missing from this list never
     * reaches the switch below, even if it has a case.
     */
    @Event({R.id09.design_edit_base_back, R.id09.design_edit_base_add_fragment, R.id09.design_edit_base_refresh_canvas, R.id09.design_edit_base_fill_mode_2, R.id09.design_edit_base_value_2, R.id09.modeText, R.id09.design_edit_base_fill_mode, R.id09.design_edit_base_value, R.id09.design_edit_base_action_click, R.id09.design_edit_base_back_2, R.id09.design_edit_base_time_box_dialog})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id09.design_edit_base_value:
            case R.id09.design_edit_base_value_2:
                // Origins from gallery edit, animation edit and hot designs open the gallery in
                // EDIT_DESIGN mode; every other origin opens DESIGN_GALLERY.
                if (this.designFrom != DesignFromEnum.FROM_GALLERY_EDIT && this.designFrom != DesignFromEnum.FROM_EDIT_ANI && this.designFrom != DesignFromEnum.FROM_HOT) {
                    PageNavigator navigator = PageNavigator.getInstance();
                    navigator.withGalleryType(GalleryEnum.DESIGN_GALLERY);
                    navigator.openGallery(this.itb);
                } else {
                    PageNavigator navigator = PageNavigator.getInstance();
                    navigator.withGalleryType(GalleryEnum.EDIT_DESIGN);
                    navigator.openGallery(this.itb);
                }
                // Sent after the gallery is opened, for either gallery type.
                EventBusUtils.post(new CloudEmptyEvent());
                return;
            case R.id09.design_edit_base_fill_mode:
            case R.id09.design_edit_base_fill_mode_2:
                // Toggles fill mode by reading the current state from the origin's fill button and
                // writing back its opposite.
                setFillMode(!isFillModeOn());
                return;
            case R.id09.modeText:
            case R.id09.design_edit_base_refresh_canvas:
                refreshCanvas(true);
                return;
            case R.id09.design_edit_base_time_box_dialog:
                // A confirm dialog: the positive button opens the animation page with the current
                // design, the negative button gets no listener.
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.design_edit_base_msg)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                    public void onClick(View v) {
                        DesignEditBase.this.openAnimationPage();
                    }
                }).setNegativeButton(getString(R.string10.update_controller_negative_button), (View.OnClickListener) null).show();
                return;
            case R.id09.design_edit_base_back:
                FragmentUtils.setBackEnabled(false);
                return;
            case R.id09.design_edit_base_add_fragment:
                FragmentHost activityCallback = this.itb;
                activityCallback.addFragment(BaseFragment.newInstance(activityCallback, PaletteColorFragment.class));
                return;
            case R.id09.design_edit_base_back_2:
                FragmentUtils.setBackEnabled(false);
                if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
                    // store the board's current pixels into the edited animation frame before sending it back
                    this.frameHistory.frames.set(this.frameHistory.speed, this.pixelBoard.getByteData());
                    // In animation edit the whole frame list is sent back, including the frame
                    // just written; other origins send a single pixel bean built from the board.
                    EventBus.getDefault().post(new PixelTemplate(this.frameHistory.frames, null, false, 0));
                    return;
                }
                EventBus.getDefault().post(new PixelTemplate(buildPixelBean()));
                return;
            case R.id09.design_edit_base_action_click:
                handleActionClick();
                return;
            default:
                return;
        }
    }

    /**
     * Type buttons exist only when editing from the gallery; for every other origin both gallery
     * tabs and the footer are hidden and no buttons are created, so typeButtons stays empty.
     */
    private void initTypeButtons() {
        if (this.designFrom != DesignFromEnum.FROM_GALLERY_EDIT) {
            this.galleryTabA.setVisibility(View.GONE);
            this.galleryTabB.setVisibility(View.GONE);
            this.footerView.setVisibility(View.GONE);
            return;
        }
        // Each button is a 41 dp square, centred (gravity 17 is Gravity.CENTER), with a 17 dp
        // right margin; one params object is shared by all buttons.
        LinearLayout.LayoutParams typeLayoutParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 41.0f), DensityUtil2.dp2px(getContext(), 41.0f));
        typeLayoutParams.gravity = 17;
        typeLayoutParams.setMargins(0, 0, DensityUtil2.dp2px(getContext(), 17.0f), 0);
        for (int i = 0; i < this.typeIconIds.length; i++) {
            TypeButtonView typeButton = new TypeButtonView(GlobalApplication.getInstance(), this.typeIconIds[i], this.typeIconPressedIds[i]);
            typeButton.setLayoutParams(typeLayoutParams);
            this.typeContainer.addView(typeButton);
            // The first button starts selected and the rest start unselected.
            if (i == 0) {
                typeButton.setSelected(true);
            } else {
                typeButton.setSelected(false);
            }
            typeButton.setOnClickListener(this.typeButtonClickListener);
            this.typeButtons.add(typeButton);
        }
        // The footer is hidden once the scroll view reaches the bottom and shown again at the top.
        this.smartScroll.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            public void onScrolledToBottom() {
                DesignEditBase.this.footerView.setVisibility(View.GONE);
            }

            public void onScrolledToTop() {
                DesignEditBase.this.footerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The design is posted as a sticky event before navigation, so the animation page can still
     * receive it when it subscribes after being created.
     */
    private void openAnimationPage() {
        PixelBean pixelBean = buildPixelBean();
        EventBusUtils.postSticky(new PixelWrapper(pixelBean));
        PageNavigator navigator = PageNavigator.getInstance();
        navigator.withAnimationType(AnimationEnum.FROM_DESIGN_ENUM);
        navigator.openAnimation(this.itb, this);
    }

    /**
     * Clears the extract check box and turns extraction off on the board; the check box listener
     * also runs here if the box was checked.
     */
    protected void resetExtractState() {
        this.extractCheck.setChecked(false);
        this.pixelBoard.setExtract(false);
    }

    /**
     * Fill state is not stored in a field; it is the selected state of the fill button matching
     * the origin, kept in step with the board by setFillMode and resetFillState.
     */
    protected boolean isFillModeOn() {
        if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            return this.aniFillButton.isSelected();
        }
        return this.fillButton.isSelected();
    }

    @SuppressLint({"CheckResult"})
    private void switchFrame(boolean next) {
        LogUtils.logDebug(this.classTag, "prevOrNextFrameHandle " + next);
        // With next false, the guide dialog is shown once, and the preference is marked as shown
        // before the dialog appears so it is not shown again.
        if (!next && DevicePrefs.shouldShowFrameGuide()) {
            DevicePrefs.setFrameGuideShown();
            new GuideDialog.Builder(getContext()).setTitle(R.string10.design_edit_base_title).setDescribe(R.string10.design_edit_base_describe).setBitmap(R.drawable.design_edit_base_bitmap).setCancelable(false).setCanceledOnTouch(false).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            }).build().show();
        }
        // The frame bytes are fetched on the calling thread; only the UI update is posted to the
        // main thread.
        byte[] frameBytes = getFrameData(next);
        io.reactivex.Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void accept(Integer integer) throws Exception {
                DesignEditBase.this.updateFrameButtons();
                DesignEditBase.this.pixelBoard.setByteData(frameBytes);
                // frameHistory.speed is used as a zero-based frame index and shown one-based, so
                // index 0 displays "1".
                DesignEditBase.this.showFrameIndex(DesignEditBase.this.frameHistory.speed + 1);
            }
        });
    }

    /**
     * Each LongTouch ties a listener to a view; the left and right step buttons share the same
     * previous and next step listeners.
     */
    protected void bindLongTouchListeners() {
        new LongTouch(this.prevStepTouchListener, this.prevStepLeft);
        new LongTouch(this.prevStepTouchListener, this.prevStepRight);
        new LongTouch(this.nextStepTouchListener, this.nextStepLeft);
        new LongTouch(this.nextStepTouchListener, this.nextStepRight);
        new LongTouch(this.prevFrameTouchListener, this.firstFrameButton);
        new LongTouch(this.nextFrameTouchListener, this.lastFrameButton);
    }

    /**
     * Call order matters: the colour list, type buttons and seek bar must exist before the
     * indicator colour and listeners are set, and designFrom must already be set because several
     * branches read it.
     */
    protected void initViews() {
        initColorList();
        initTypeButtons();
        initColorSeekBar();
        this.colorIndicator.reset();
        this.colorIndicator.setColor(getResources().getColor(R.color.design_edit_base_color));
        // Entering or leaving extract mode cancels fill mode and clears the swatch selection. The
        // setChecked call passes the state the box already has, so CompoundButton does not fire
        // this listener again.
        this.extractCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DesignEditBase.this.resetFillState();
                DesignEditBase.this.clearColorSelection();
                DesignEditBase.this.pixelBoard.setExtract(isChecked);
                DesignEditBase.this.extractCheck.setChecked(isChecked);
            }
        });
        bindLongTouchListeners();
        // Animation editing shows the animation navigation bar and section and hides the frame
        // ones; every other origin shows the reverse.
        if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            this.frameNavView.setVisibility(View.GONE);
            this.aniNavView.setVisibility(View.VISIBLE);
            this.frameSection.setVisibility(View.GONE);
            this.aniSection.setVisibility(View.VISIBLE);
        } else {
            this.frameNavView.setVisibility(View.VISIBLE);
            this.aniNavView.setVisibility(View.GONE);
            this.frameSection.setVisibility(View.VISIBLE);
            this.aniSection.setVisibility(View.GONE);
        }
        // The bar position is derived from the default speed inside the min–max range, while the
        // label shows the raw default speed.
        this.speedSeekBar.setProgress(DesignModel.getUIProgress(this.defaultSpeed, this.minSpeed, this.maxSpeed));
        this.speedText.setText(this.defaultSpeed + "");
        this.speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The label follows the bar on each change, including changes set from code.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int speed = DesignModel.getSpeed(seekBar, DesignEditBase.this.minSpeed, DesignEditBase.this.maxSpeed);
                DesignEditBase.this.speedText.setText(speed + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                DesignModel.getSpeed(seekBar, DesignEditBase.this.minSpeed, DesignEditBase.this.maxSpeed);
            }
        });
    }

    /**
     * Reads the single stored palette row on an io thread, parses its JSON, picks the current
     * palette's colour list, and hands it to the adapter on the main thread.
     */
    protected void loadColorDatas(final boolean needRefresh) {
        LogUtil.e("loadColorDatas=======================");
        io.reactivex.Observable.just(true).map(new Function<Boolean, PaletteBean>() {
            @SuppressLint("CheckResult")
            public PaletteBean apply(Boolean needRefresh) throws Exception {
                PaletteBean p = (PaletteBean) SQLite.select().from(PaletteBean.class).querySingle();
                return p;
            }
        }).map(new Function<PaletteBean, List<String>>() {
            public List<String> apply(PaletteBean paletteBean) throws Exception {
                DesignEditBase.this.paletteResponse = JSON.parseObject(paletteBean.getJson(), GetPaletteColorListResponse.class);
                // user palettes are listed after the system palettes
                int CurPaletteIndex;
                // When no user palette is active the index is used as is; otherwise it is shifted
                // past the system palettes, e.g. with 5 system palettes and index 1 the list entry
                // read is 6.
                if (DesignEditBase.this.paletteResponse.getCurUserPalette() == 0) {
                    CurPaletteIndex = DesignEditBase.this.paletteResponse.getCurPaletteIndex();
                } else {
                    CurPaletteIndex = DesignEditBase.this.paletteResponse.getCurPaletteIndex() + DesignEditBase.this.paletteResponse.getSystemPaletteCount();
                }
                return DesignEditBase.this.paletteResponse.getPaletteList().get(CurPaletteIndex).getColorList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            public void accept(List<String> colorList) throws Exception {
                // With a non-empty list the first swatch is selected and its colour becomes the
                // current colour; an empty or null list still replaces the adapter data but leaves
                // the colour unchanged.
                if (colorList != null && colorList.size() > 0) {
                    DesignEditBase.this.colorAdapter.setSelectedPosition(0);
                    byte[] rgb = ResourceUtils.hexStringToBytes(colorList.get(0));
                    DesignEditBase.this.setCurrentColor(Color.rgb(rgb[0] & 255, rgb[1] & 255, rgb[2] & 255));
                }
                DesignEditBase.this.colorAdapter.setNewData(colorList);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) {
                // No stored palette, or an index outside the list: the current colour and the
                // swatches stay as they were.
                LogUtil.e("loadColorDatas " + throwable.getMessage());
            }
        });
    }

    /**
     * Index 0 marks the first-frame button selected and index 119 marks the last-frame button
     * selected; any other index clears both.
     */
    protected void updateFrameButtons() {
        if (this.frameHistory.speed == 0) {
            this.firstFrameButton.setSelected(true);
        } else {
            this.firstFrameButton.setSelected(false);
        }
        if (this.frameHistory.speed == 119) {
            this.lastFrameButton.setSelected(true);
        } else {
            this.lastFrameButton.setSelected(false);
        }
    }

    /**
     * Besides saving and showing the colour, this applies a pending fill: with fill mode on the
     * board is filled with the new colour, redrawn, and fill mode is then turned off, so each fill
     * takes one colour pick.
     */
    protected void setCurrentColor(int rgb) {
        this.currentColor = rgb;
        this.colorIndicator.setColor(rgb);
        AppPrefs.setBoardColor(rgb);
        this.pixelBoard.setCurColor(rgb);
        if (isFillModeOn()) {
            this.pixelBoard.fill(this.currentColor);
            refreshCanvas(false);
            resetFillState();
        }
    }

    /**
     * Writes fill state to both the origin's fill button and the board, which isFillModeOn relies
     * on.
     */
    protected void setFillMode(boolean fill) {
        if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            this.aniFillButton.setSelected(fill);
        } else {
            this.fillButton.setSelected(fill);
        }
        this.pixelBoard.setFillModel(fill);
    }

    protected void showFrameIndex(int index) {
        this.frameIndexText.setText(index + "");
    }

    /**
     * The type is applied first, then the old button is cleared using selectedIndex before it is
     * overwritten; index must be within typeButtons, which only holds buttons for gallery edit.
     */
    protected void selectFrame(int index) {
        applyType(index);
        this.typeButtons.get(this.selectedIndex).setSelected(false);
        this.typeButtons.get(index).setSelected(true);
        this.selectedIndex = index;
    }

    /**
     * Finds the tapped button by identity in typeButtons, selects that type and redraws; a view
     * not in the list does nothing.
     */
    View.OnClickListener typeButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            for (int i = 0; i < DesignEditBase.this.typeButtons.size(); i++) {
                if (v == DesignEditBase.this.typeButtons.get(i)) {
                    DesignEditBase.this.selectFrame(i);
                    DesignEditBase.this.refreshCanvas(true);
                    return;
                }
            }
        }
    };
    /**
     * Each call steps the board back once and redraws.
     */
    LongTouch.ILongTouch prevStepTouchListener = new LongTouch.ILongTouch() {
        public void longTouchHandle(boolean isLongTouch) {
            LogUtils.logDebug(DesignEditBase.this.classTag, "preStepTouch");
            DesignEditBase.this.pixelBoard.step(false);
            DesignEditBase.this.refreshCanvas(false);
        }
    };
    /**
     * Each call steps the board forward once and redraws.
     */
    LongTouch.ILongTouch nextStepTouchListener = new LongTouch.ILongTouch() {
        public void longTouchHandle(boolean isLongTouch) {
            LogUtils.logDebug(DesignEditBase.this.classTag, "nextStepTouch");
            DesignEditBase.this.pixelBoard.step(true);
            DesignEditBase.this.refreshCanvas(false);
        }
    };
    /**
     * Does nothing at index 0, so the frame index is never moved below the first frame by this
     * listener.
     */
    LongTouch.ILongTouch prevFrameTouchListener = new LongTouch.ILongTouch() {
        public void longTouchHandle(boolean isLongTouch) {
            if (DesignEditBase.this.frameHistory.speed > 0) {
                DesignEditBase.this.switchFrame(true);
            }
        }
    };
    /**
     * Acts only while the index is below duration minus one; with a duration of 120 it acts up to
     * index 118.
     */
    LongTouch.ILongTouch nextFrameTouchListener = new LongTouch.ILongTouch() {
        public void longTouchHandle(boolean isLongTouch) {
            if (DesignEditBase.this.frameHistory.speed < DesignEditBase.this.frameHistory.duration - 1) {
                DesignEditBase.this.switchFrame(false);
            }
        }
    };
}
