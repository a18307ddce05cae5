/*
 * Sets up and drives the control panels of the pixel-drawing screen on top of DesignZoomBase: the
 * tool buttons, the move and text option panels, the palette colour row, the colour slider, the
 * speed slider, the fill-game colour grid and fullscreen. initViews runs the setup steps in a
 * fixed order. refreshToolLayout then recomputes which views are visible and selected from the
 * grid size (columnCount, rowCount), the draw mode and the current tool of pixelMainView. Colours
 * picked from the palette row, the slider or the fill grid are passed to
 * pixelMainView.setCurrentColor, mostly together with the preview swatch. The palette row is
 * rebuilt from the stored PaletteBean on a background thread at start-up and again when palette,
 * text or edited-colour events arrive through EventBus, which onDestroy unregisters from.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.config.PaletteColorsEditedEvent;
import com.dormetec.Dormetec.event.text.TextHolder;
import com.dormetec.Dormetec.event.text.PaletteChangedEvent;
import com.dormetec.Dormetec.palette.PaletteColorFragment;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFillGameModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFillGameColorAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public abstract class DesignViewS extends DesignZoomBase {
    @ViewInject(R.id.bottomPanel)
    public LinearLayout bottomPanel;
    // current board color hint view
    @ViewInject(R.id.currentColorView)
    public ImageView currentColorView;
    /**
     * Bound to the itemsRecycler id; only initFillGame configures it, as a seven-column colour
     * grid.
     */
    @ViewInject(R.id.itemsRecycler)
    public RecyclerView fillGameRecycler;
    @ViewInject(R.id.fillGameIcon)
    protected ImageView fillGameIcon;
    @ViewInject(R.id.fillGameAltIcon)
    protected ImageView fillGameAltIcon;
    @ViewInject(R.id.moreButton)
    public ImageView moreButton;
    @ViewInject(R.id.colorSelectBar)
    public ColorBar colorSelectBar;
    @ViewInject(R.id.colorRecycler)
    public RecyclerView colorRecycler;
    // tool menu
    @ViewInject(R.id.dotButton)
    public ImageView dotButton;
    @ViewInject(R.id.lineButton)
    public ImageView lineButton;
    @ViewInject(R.id.rectButton)
    public ImageView rectButton;
    @ViewInject(R.id.textButton)
    public ImageView textButton;
    @ViewInject(R.id.ellipseButton)
    public ImageView ellipseButton;
    @ViewInject(R.id.sprayButton)
    public ImageView sprayButton;
    @ViewInject(R.id.sandButton)
    public ImageView sandButton;
    @ViewInject(R.id.scrollButton)
    public ImageView scrollButton;
    @ViewInject(R.id.speedButton)
    public ImageView speedButton;
    /**
     * Holds the tools that take part in exclusive selection, in the order set by initToolViews; it
     * stays null until then, which is why resetSelection checks it.
     */
    public ImageView[] toolViews;
    @ViewInject(R.id.galleryContainer)
    FrameLayout galleryContainer;
    @ViewInject(R.id.fillToolButton)
    public ImageView fillToolButton;

    @ViewInject(R.id.aniButton)
    public ImageView aniButton;

    @ViewInject(R.id.overlayView)
    public View overlayView;

    @ViewInject(R.id.saveButton)
    public ImageView saveButton;
    @ViewInject(R.id.editAniButton)
    public ImageView editAniButton;
    @ViewInject(R.id.undoButton)
    public ImageView undoButton;
    @ViewInject(R.id.redoButton)
    public ImageView redoButton;
    @ViewInject(R.id.clearButton)
    public ImageView clearButton;
    @ViewInject(R.id.prevFrameButton)
    public ImageView prevFrameButton;
    @ViewInject(R.id.nextFrameButton)
    public ImageView nextFrameButton;
    @ViewInject(R.id.gridButton)
    public ImageView gridButton;
    @ViewInject(R.id.textLabel)
    TextView textLabel;
    @ViewInject(R.id.topPanel)
    public RelativeLayout topPanel;
    @ViewInject(R.id.fullscreenPanel)
    public RelativeLayout fullscreenPanel;
    // Move tool pane
    @ViewInject(R.id.moveToolPanel)
    public LinearLayout moveToolPanel;
    @ViewInject(R.id.text_tool_panel)
    public LinearLayout textToolPanel;
    @ViewInject(R.id.text_area_group)
    public RadioGroup moveAreaGroup;
    @ViewInject(R.id.copy_move_group)
    public RadioGroup moveCopyGroup;
    @ViewInject(R.id.move_all_view)
    public RadioButton moveAllButton;
    @ViewInject(R.id.move_area_view)
    public RadioButton moveAreaButton;
    @ViewInject(R.id.move_copy_view)
    public RadioButton copyButton;
    @ViewInject(R.id.move_move_view)
    public RadioButton moveButton;
    // fullscreen
    @ViewInject(R.id.fullscreenButton)
    public ImageView fullscreenButton;
    @ViewInject(R.id.counterText)
    public TextView counterText;
    @ViewInject(R.id.sizeIcon)
    public ImageView sizeIcon;
    @ViewInject(R.id.hintButton)
    public ImageView hintButton;
    @ViewInject(R.id.galleryPanel)
    public ViewGroup galleryPanel;
    // color preview
    @ViewInject(R.id.colorPreview)
    public ImageView colorPreview;
    // frame panel
    @ViewInject(R.id.framePanel)
    public ViewGroup framePanel;
    @ViewInject(R.id.galleryTop)
    public View galleryTop;
    @ViewInject(R.id.galleryBottom)
    public View galleryBottom;
    protected DesignColorAdapter colorAdapter;
    /**
     * Toggled by a tap on position 0 of the fill-game grid; true means the board tool is currently
     * Fill, false means Pen.
     */
    protected boolean fillEnabled = false;
    /** Which optional icons the fill game shows. */
    protected static class ShowFlags {
        public boolean altIconVisible;
    }
    protected final ShowFlags showFlags = new ShowFlags();
    /**
     * Last palette parsed from the database; it is written on the IO thread inside loadColorDatas.
     */
    private GetPaletteColorListResponse paletteResponse;
    private String className = getClass().getSimpleName();


    /**
     * The sixth slot is getSandOrScrollButton, so designFrom has to be set before this runs or the
     * wrong button joins the exclusive selection.
     */
    private void initToolViews() {
        toolViews = new ImageView[]{dotButton, lineButton, sprayButton,
                rectButton, ellipseButton, textButton, getSandOrScrollButton(),
                moreButton};

        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);

        if (GlobalApplication.getInstance().isBluetoothConnected() && DeviceFunction.MultiSupportEnum.getMode() == DeviceFunction.MultiSupportEnum.SupportMulti
                && designFrom == DesignFromEnum.FROM_GALLERY_EDIT) {
            hintButton.setVisibility(View.GONE);
        } else {
            hintButton.setVisibility(View.GONE);
        }
    }

    /**
     * The starting colours match 'move' and 'all' being checked, since each listener below paints
     * the checked button gray and its partner pink.
     */
    private void bindRadioGroups() {
        copyButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
        moveButton.setTextColor(getResources().getColor(R.color
                .gray_808080));
        moveAllButton.setTextColor(getResources().getColor(R.color.gray_808080));
        moveAreaButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
        moveAreaGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio id to the grid view's move area; ids other than the two cases are
                // ignored and change nothing.
                switch (checkedId) {
                    case R.id.move_all_view:
                        pixelMainView.setMoveAreaType(BaseGridView.MoveAreaType.MoveTypeAll);
                        moveAreaButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
                        moveAllButton.setTextColor(getResources().getColor(R.color.gray_808080));
                        break;
                    case R.id.move_area_view:
                        pixelMainView.setMoveAreaType(BaseGridView.MoveAreaType.MoveTypeArea);
                        moveAllButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
                        moveAreaButton.setTextColor(getResources().getColor(R.color.gray_808080));
                        break;
                }
            }
        });

        moveCopyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same colour rule as the area group: the chosen mode turns gray, the other turns
                // pink, and the grid view's move or copy behaviour is switched to match.
                switch (checkedId) {
                    case R.id.move_move_view:
                        pixelMainView.setMoveCopyType(BaseGridView.MoveCopyType.MoveCopyTypeMove);
                        copyButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
                        moveButton.setTextColor(getResources().getColor(R.color.gray_808080));
                        break;
                    case R.id.move_copy_view:
                        pixelMainView.setMoveCopyType(BaseGridView.MoveCopyType.MoveCopyTypeCopy);
                        moveButton.setTextColor(getResources().getColor(R.color.skin_pink_red));
                        copyButton.setTextColor(getResources().getColor(R.color.gray_808080));
                        break;
                }
            }
        });
    }

    /**
     * Reads the palette row colours and optionally seeds the preview. initPreview is true at
     * start-up and on PaletteChangedEvent, and false for the edited-colour and text events, which
     * leave the preview swatch as it is.
     */
    protected void loadColorDatas(boolean initPreview) {
        LogUtil.e("loadColorDatas=======================");

        // The just(true) only starts the chain; the database query and the JSON parse run on the
        // io scheduler, and the adapter is updated on the main thread.
        Observable.just(true).map(new Function<Boolean, PaletteBean>() {
            @SuppressLint("CheckResult")
            @Override
            public PaletteBean apply(Boolean aBoolean) throws Exception {
                // querySingle takes only the first stored row; when there is none, a fresh
                // PaletteBean takes its place so the next step always gets a non-null bean.
                PaletteBean paletteBean = SQLite.select().from(PaletteBean.class).querySingle();
                return paletteBean != null ? paletteBean : new PaletteBean();
            }
        }).map(new Function<PaletteBean, List<String>>() {
            @Override
            public List<String> apply(PaletteBean paletteBean) throws Exception {
                // No palette stored yet (it comes from the server): the board keeps its colour
                if (paletteBean.getJson() == null) return new java.util.ArrayList<>();
                paletteResponse = JSON.parseObject(paletteBean.getJson(), GetPaletteColorListResponse.class);
                // User palettes follow the system palettes in paletteList. Example: with 5 system
                // palettes and curPaletteIndex 2, a system palette (curUserPalette 0) resolves to
                // index 2 and a user palette resolves to index 7.
                int index;
                if (paletteResponse.getCurUserPalette() == 0) {
                    index = paletteResponse.getCurPaletteIndex();
                } else {
                    index = paletteResponse.getCurPaletteIndex() + paletteResponse.getSystemPaletteCount();
                }
                // An out-of-range index throws here; the subscribe call gives no error consumer,
                // so RxJava passes the failure to its global error handler and the row is not
                // updated.
                return paletteResponse.getPaletteList().get(index).getColorList();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                // Only a non-empty list changes the selection and the board colour, and its first
                // entry is always used. An empty list skips all of this and still reaches
                // setNewData.
                if (strings != null && strings.size() > 0) {
                    colorAdapter.setSelectedPosition(0);
                    byte[] values = ResourceUtils.hexStringToBytes(strings.get(0));
                    // Each color is a hex string (as the palette row and the pickers read it) whose
                    // first three bytes are R, G and B. Masking with 0xFF turns Java's signed bytes into 0..255, so byte -1
                    // becomes 255 rather than a negative channel.
                    int color = Color.rgb(values[0] & 0xFF, values[1] & 0xFF, values[2] & 0xFF);
                    if (initPreview) {
                        setPreviewColor(color);
                    }
                    pixelMainView.setCurrentColor(color);
                }
                // Runs for empty lists too, so the row then shows no colour items, only the add
                // button footer.
                colorAdapter.setNewData(strings);
            }
        });
    }

    /**
     * Both progress callbacks are empty, so the speed is applied once, when the finger leaves the
     * bar, and not on every step of the drag.
     */
    private SeekBar.OnSeekBarChangeListener speedSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Scroll mode stores the speed through saveScrollSpeed, sand mode passes getSpeed
            // straight to the sand model, and normal mode ignores the bar.
            if (getDrawMode() == DrawModeEnum.DrawScroll) {
                saveScrollSpeed();
            } else if (getDrawMode() == DrawModeEnum.DrawSand) {
                int sandTime = getSpeed();
                pixelMainView.sandModel.setSandSpeed(sandTime);
            }
        }
    };

    private void initColorList() {
        // init color recycler and add footer
        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds 10 dp after every item, the footer included.
        colorRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(getContext(), 10.0F);
            }
        });
        // The add button is attached as a footer, so it stays at the end of the row whatever
        // setNewData supplies. Tapping it opens PaletteColorFragment in picker mode for the pen
        // colour.
        ImageView colorAddBtn = new ImageView(getContext());
        colorAddBtn.setImageResource(R.drawable.pic_but_add);
        colorAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHost activityCallback = DesignViewS.this.itb;
                PaletteColorFragment paletteFragment = BaseFragment.newInstance(activityCallback, PaletteColorFragment.class);
                paletteFragment.setPickIndex(DesignBase.ColorPicketType.PenType.value());
                paletteFragment.setFromPicker(true);
                activityCallback.addFragment(paletteFragment);
            }
        });
        colorAdapter = new DesignColorAdapter();
        colorAdapter.addFooterView(colorAddBtn);
        // A tap decodes the hex entry into RGB the same way loadColorDatas does, deselects every
        // tool (resetSelection with null), then applies the colour to the board and the preview
        // and saves it in AppPrefs as the board colour.
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                byte[] values = ResourceUtils.hexStringToBytes(colorAdapter.getData().get(position));
                int color = Color.rgb(values[0] & 0xFF, values[1] & 0xFF, values[2] & 0xFF);
                resetSelection(null);
                pixelMainView.setCurrentColor(color);
                setPreviewColor(color);
                AppPrefs.setBoardColor(color);
                colorAdapter.setSelectedPosition(position);
                LogUtil.e("");
            }
        });
        // getRootView climbs to the topmost parent the button was placed in by addFooterView, and
        // that view is sized to 30 by 30 dp.
        View footer = colorAddBtn.getRootView();
        ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(getContext(), 30.0F);
        layoutParams.height = DensityUtil2.dp2px(getContext(), 30.0F);
        footer.setLayoutParams(layoutParams);
        colorRecycler.setAdapter(colorAdapter);
        // Runs after setAdapter, so the first palette colour arrives asynchronously and replaces
        // the default blue that initColorSeekBar put in the preview.
        loadColorDatas(true);
    }

    private void initColorSeekBar() {
        // Default preview before any palette has loaded; in initViews this runs before
        // initColorList, so a non-empty palette overrides it.
        setPreviewColor(getResources().getColor(R.color.blue_0091EA));
        colorSelectBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The slider colour is applied only on release: it goes to the board, the preview
                // and the saved board colour in that order.
                pixelMainView.setCurrentColor(colorSelectBar.getColor());
                setPreviewColor(colorSelectBar.getColor());
                AppPrefs.setBoardColor(colorSelectBar.getColor());
                selectView(null);
            }
        });
    }

    private void updateVisibilityForSource() {
        // Animation editing and chat show the frame panel instead of the gallery panel and hide
        // the grid and size controls; chat also hides frame stepping.
        if (designFrom == DesignFromEnum.FROM_EDIT_ANI || designFrom == DesignFromEnum.FROM_CHAT) {
            editAniButton.setVisibility(View.VISIBLE);
            gridButton.setVisibility(View.GONE);
            galleryPanel.setVisibility(View.GONE);
            framePanel.setVisibility(View.VISIBLE);
            if (designFrom == DesignFromEnum.FROM_CHAT) {
                prevFrameButton.setVisibility(View.GONE);
                nextFrameButton.setVisibility(View.GONE);
            }
            sizeIcon.setVisibility(View.GONE);
        }

        // Gallery11 hides the size, hint, gallery and sand controls regardless of where the screen
        // was opened from.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            sizeIcon.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
            galleryContainer.setVisibility(View.GONE);
            sandButton.setVisibility(View.GONE);
            galleryTop.setVisibility(View.GONE);
            galleryBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化速度进度条
     */
    protected void initSpeedProgress() {
        // Sand mode starts the speed bar at 20, and every other mode starts it at 100.
        if (getDrawMode() == DrawModeEnum.DrawSand) {
            updateSpeedProgress(20);
        } else {
            updateSpeedProgress(100);
        }
    }

    /**
     * Order matters: source-specific hiding comes first, and refreshToolLayout runs near the end,
     * so its choices for the scroll, sand, fill and overlay views win. initSpeedProgress runs
     * last.
     */
    protected void initViews() {
        updateVisibilityForSource();
        initToolViews();
        bindRadioGroups();
        initColorSeekBar();
        initColorList();
        speedSeekBar.setOnSeekBarChangeListener(speedSeekListener);
        refreshToolLayout();
        initSpeedProgress();
    }

    /**
     * Fullscreen state lives only in the button's selected flag, which only setFullscreenMode
     * changes.
     */
    protected boolean isFullscreen() {
        return fullscreenButton.isSelected();
    }

    /**
     * Leaving fullscreen is part of pausing, so switchToFill also always leaves fullscreen.
     */
    protected void pauseSandDrawing() {
        pixelMainView.sandModel.pauseSand();
        setFullscreenMode(false);
    }

    /**
     * Deselects every tool except the one passed in, and null deselects them all. It also clears
     * the window fullscreen flag but leaves the panels and fullscreenButton unchanged.
     */
    public void resetSelection(ImageView imageView) {
        WindowUtil.setFullScreen(getActivity(), false);
        if (toolViews != null) {
            for (ImageView view : toolViews) {
                if (view != imageView) {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * Marks the two ends of the range by selecting a button. Example: in Gallery16 the limit is
     * 60, so a value of 59 selects next; in other modes 11 does.
     */
    protected void updateNavButtons() {
        if ((dataHelper.speed) == 0) {
            prevFrameButton.setSelected(true);
        } else {
            prevFrameButton.setSelected(false);
        }

        int limit = (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) ? 60 : 12;
        if (dataHelper.speed == (limit - 1)) {
            nextFrameButton.setSelected(true);
        } else {
            nextFrameButton.setSelected(false);
        }
    }

    /**
     * Builds a new drawable with 6 dp corners on each call and sets it on currentColorView, not on
     * colorPreview.
     */
    protected void setPreviewColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
        drawable.setColor(color);
        LogUtil.e("设置颜色              " + color);
        currentColorView.setBackground(drawable);
    }

    /**
     * The layout is refreshed right after the tool changes, so the move and text panels follow the
     * tool.
     */
    protected void setToolType(BaseGridView.PixelToolType toolType) {
        pixelMainView.setCurToolType(toolType);
        refreshToolLayout();
    }

    /**
     * Toggle fullscreen mode
     *
     * @param fullscreen true: set fullscreen; false: set non-fullscreen
     */
    @SuppressLint("CheckResult")
    protected void setFullscreenMode(final boolean fullscreen) {
        // Posting through the main-thread scheduler lets callers on any thread use this method.
        // The fullscreen panel is made as tall as the top panel plus the status bar; for example,
        // 150 px plus 60 px gives 210 px.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer num) throws Exception {
                if (fullscreen) {
                    topPanel.setVisibility(View.GONE);
                    fullscreenPanel.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams topParams = topPanel.getLayoutParams();
                    ViewGroup.LayoutParams full_params = fullscreenPanel.getLayoutParams();
                    full_params.height = topParams.height + WindowUtil.getStatusBarHeight(getContext());
                    fullscreenPanel.setLayoutParams(full_params);
                    WindowUtil.setFullScreen(getActivity(), true);
                    fullscreenButton.setSelected(true);
                } else {
                    topPanel.setVisibility(View.VISIBLE);
                    fullscreenPanel.setVisibility(View.GONE);
                    WindowUtil.setFullScreen(getActivity(), false);
                    fullscreenButton.setSelected(false);
                }
            }
        });

    }

    @SuppressLint("CheckResult")
    public void setCounterText(int number) {
        // Left-pads with zeros to at least three characters: 7 becomes "007", 42 becomes "042",
        // and 1234 stays "1234". The string is built on the calling thread, and only setText is
        // moved to the main thread.
        String numStr = String.valueOf(number);
        char[] chars = numStr.toCharArray();
        final List<Character> numStrList = new ArrayList<>();
        for (int i = 0; i < chars.length; i++)
            numStrList.add(chars[i]);
        while (numStrList.size() < 3)
            numStrList.add(0, '0');
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numStrList.size(); i++)
            builder.append(numStrList.get(i));
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer num) throws Exception {
                counterText.setText(builder.toString());
            }
        });
    }

    /**
     * Differs from setPreviewColor by its 2 dp pink border and by targeting colorPreview.
     */
    protected void setColorPreview(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
        drawable.setColor(color);
        drawable.setStroke(DensityUtil2.dp2px(getActivity(), 2.0F), getResources().getColor(R.color.skin_pink_red));
        colorPreview.setBackground(drawable);
    }

    /** The text colour shows in the colour preview. */
    protected void updateTextColor(int color) {
        setColorPreview(color);
    }

    protected void selectView(View view) {
        if (view != null)
            view.setSelected(true);
    }

    /**
     * The title bar listener is dropped only when the host reference is non-null. The exit call is
     * subscribed with no callbacks, so its result is not observed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (itb != null) {
            itb.setTitleBarListener(null);
        }

        DesignModel.setDrawingPadExit().subscribe();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a threadMode this runs on the posting thread; loadColorDatas switches threads
     * itself, so that is acceptable.
     */
    @Subscribe
    public void onMessage(PaletteChangedEvent msg) {
        loadColorDatas(true);
    }

    /**
     * Both mode switches reset the canvas with 0 and the counter to "000". Drawing hides the sand
     * button and shows the counter, while fill does the opposite.
     */
    protected void switchToDraw() {
        setFullscreenMode(false);
        scrollButton.setSelected(false);
        pixelMainView.resetCanvas(0);
        sandButton.setVisibility(View.GONE);
        counterText.setVisibility(View.VISIBLE);
        setCounterText(0);
    }

    protected void switchToFill() {
        pauseSandDrawing();
        pixelMainView.resetCanvas(0);
        sandButton.setVisibility(View.VISIBLE);
        counterText.setVisibility(View.GONE);
        setCounterText(0);
    }

    /**
     * Falls back to Pen while the board view does not exist, which makes refreshToolLayout show
     * the normal top panel.
     */
    protected BaseGridView.PixelToolType getToolType() {
        if (pixelMainView != null) {
            return pixelMainView.getCurToolType();
        } else {
            return BaseGridView.PixelToolType.PixelToolTypePen;
        }
    }

    protected ImageView getFillToolButton() {
        return fillToolButton;
    }

    /**
     * Animation editing uses aniButton in this slot and every other source uses speedButton; both
     * the tool list and refreshToolLayout go through this method.
     */
    protected ImageView getSandOrScrollButton() {
        if (designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            return aniButton;
        }
        return speedButton;
    }

    protected void initFillGame() {
        gridButton.setVisibility(View.GONE);
        sizeIcon.setVisibility(View.GONE);
        hintButton.setVisibility(View.GONE);
        fillGameIcon.setVisibility(View.VISIBLE);
        if (showFlags.altIconVisible) {
            fillGameAltIcon.setVisibility(View.VISIBLE);
        }
        // Seven columns, with 10 dp of space to the right of and below each cell.
        fillGameRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        fillGameRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(getContext(), 10.0F);
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10.0F);
            }
        });
        final DesignFillGameColorAdapter fillColorAdapter = new DesignFillGameColorAdapter();
        fillColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions other than 0 hold base64 colours whose first three bytes are R, G and
                // B. Tapping one changes only the board colour and leaves the tool as it is.
                if (position != 0) {
                    byte[] values = ResourceUtils.base64Decode(fillColorAdapter.getData().get(position));
                    int color = Color.rgb(values[0] & 0xFF, values[1] & 0xFF, values[2] & 0xFF);
                    pixelMainView.setCurrentColor(color);
                    fillColorAdapter.setSelectedPosition(position);
                } else {
                    // Position 0 switches between the Fill and Pen tools and keeps itself
                    // selected, so the selection highlight moves off the colour that was in use.
                    if (!fillEnabled) {
                        setToolType(BaseGridView.PixelToolType.PixelToolTypeFill);
                        fillColorAdapter.setChecked(true);
                    } else {
                        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
                        fillColorAdapter.setChecked(false);
                    }
                    fillEnabled = !fillEnabled;
                    fillColorAdapter.setSelectedPosition(0);
                }
            }
        });
        fillGameRecycler.setAdapter(fillColorAdapter);
        List<String> selectColorBase64Array = DesignFillGameModel.getInstance().getSelectColorBase64Array();
        // position 0 is the fill tool toggle, not a color
        selectColorBase64Array.add(0, "");
        fillColorAdapter.setNewData(selectColorBase64Array);
        // Preselects position 1, the first real colour, so the model must supply at least one
        // colour or get(1) throws.
        byte[] values = ResourceUtils.base64Decode(fillColorAdapter.getData().get(1));
        int color = Color.rgb(values[0] & 0xFF, values[1] & 0xFF, values[2] & 0xFF);
        pixelMainView.setCurrentColor(color);
        fillColorAdapter.setSelectedPosition(1);
    }

    /**
     * 图片选择
     */
    protected void initImagePicker() {
        // Configures the shared picker for one image with the camera entry shown, no cropping, and
        // a 1000 by 1000 focus and output size. displayImage loads the thumbnail through Glide.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                Glide.with(activity).load(com.lzy.imagepicker.util.Utils.getImageUri(activity, path)).into(imageView);
                System.out.println("initImagePick             " + com.lzy.imagepicker.util.Utils.getImageUri(activity, path));
                System.out.println("initImagePick ...            " + Uri.fromFile(new File(path)));
            }

            @Override
            public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

            }

            @Override
            public void clearMemoryCache() {

            }
        });
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Size icon: 2x2 gives the small icon and 4x4 the middle one; any other shape, for example 1x1
     * or 2x4, gives the big one.
     */
    public void refreshToolLayout() {
        // size icon
        if ((columnCount == 2)
                && (rowCount == 2)) {
            sizeIcon.setImageResource(R.drawable.icon_window_small);
        } else if ((columnCount == 4)
                && (rowCount == 4)) {
            sizeIcon.setImageResource(R.drawable.icon_window_middle);
        } else {
            sizeIcon.setImageResource(R.drawable.icon_window_big);
        }

        // scroll and sand entries
        if ((columnCount >= 2)
                && (rowCount >= 2)
                && getDrawMode() == DrawModeEnum.DrawNormal) {
            scrollButton.setVisibility(View.GONE);
            sandButton.setVisibility(View.GONE);
            getSandOrScrollButton().setVisibility(View.VISIBLE);
            getFillToolButton().setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
        } else {
            scrollButton.setVisibility(View.VISIBLE);
            if (designFrom != DesignFromEnum.FROM_EDIT_ANI) {
                sandButton.setVisibility(View.VISIBLE);
            }
            getSandOrScrollButton().setVisibility(View.GONE);
            getFillToolButton().setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);

        }
        // draw mode selection state
        if (getDrawMode() == DrawModeEnum.DrawNormal) {
            scrollButton.setSelected(false);
            sandButton.setSelected(false);
        } else if (getDrawMode() == DrawModeEnum.DrawScroll) {
            scrollButton.setSelected(true);
            sandButton.setSelected(false);
        } else if (getDrawMode() == DrawModeEnum.DrawSand) {
            scrollButton.setSelected(false);
            sandButton.setSelected(true);
        }

        // move and text tool panels
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove) {
            topPanel.setVisibility(View.GONE);
            fullscreenPanel.setVisibility(View.GONE);
            textToolPanel.setVisibility(View.GONE);
            moveToolPanel.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams topParams = topPanel.getLayoutParams();
            ViewGroup.LayoutParams move_params = moveToolPanel.getLayoutParams();
            move_params.height = topParams.height + WindowUtil.getStatusBarHeight(getContext());
            moveToolPanel.setLayoutParams(move_params);
            getSandOrScrollButton().setSelected(false);
        } else if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeText) {
            topPanel.setVisibility(View.GONE);
            fullscreenPanel.setVisibility(View.GONE);
            moveToolPanel.setVisibility(View.GONE);
            textToolPanel.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams topParams = topPanel.getLayoutParams();
            ViewGroup.LayoutParams move_params = textToolPanel.getLayoutParams();
            move_params.height = topParams.height + WindowUtil.getStatusBarHeight(getContext());
            textToolPanel.setLayoutParams(move_params);
            getSandOrScrollButton().setSelected(true);
        } else {
            // Any other tool restores the top panel and hides the fullscreen panel, so a refresh
            // here also leaves the fullscreen layout, though fullscreenButton stays selected.
            topPanel.setVisibility(View.VISIBLE);
            fullscreenPanel.setVisibility(View.GONE);
            moveToolPanel.setVisibility(View.GONE);
            textToolPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky on the main thread, so an event posted before registration is still delivered.
     * Passing false keeps the preview swatch unchanged while the row reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(PaletteColorsEditedEvent msg) {
        loadColorDatas(false);
    }

    /**
     * A text event also reloads the palette row without touching the preview swatch.
     */
    @Subscribe
    public void onMessage(TextHolder textHolder) {
        loadColorDatas(false);
    }
}
