/*
 * Lets the user pick a colour with hue and saturation/value pickers or preset swatches, and edit
 * the colour list of the current palette in an eight-column grid. Palettes come as JSON from a
 * stored PaletteBean row; convert picks the active one, fills the grid and keeps its colours in
 * currentColors as the baseline that hasColorsChanged compares the grid against. Every pick flows
 * into selectedColor and the left preview, while the right preview keeps the board colour read at
 * load. On saving, edits to a system palette become a new palette and edits to a user palette are
 * written in place. standardLoad builds the adapter and must run before lazyLoad and the sticky
 * EventBus handlers.
 */
package com.dormetec.Dormetec.palette;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.ColorPicketAdapter;
import com.dormetec.Dormetec.adapter.picker.ColorPickerAdapter;
import com.dormetec.Dormetec.bean.cloud.ColorPicketBean;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.event.config.PaletteColorsEditedEvent;
import com.dormetec.Dormetec.event.config.SizeHolder;
import com.dormetec.Dormetec.http.request.palette.SetPaletteColorRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.event.text.TextHolder;
import com.dormetec.Dormetec.event.text.PaletteChangedEvent;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHueView;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerSatValView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.model.PaletteManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_palette_color)
public class PaletteColorFragment extends BaseFragment {

    @ViewInject(R.id.s1)
    private ColorPickerHueView hueView;
    @ViewInject(R.id.s2)
    private ColorPickerSatValView satValView;
    @ViewInject(R.id.left_tv)
    private TextView leftPreview;
    @ViewInject(R.id.right_tv)
    private TextView rightPreview;
    @ViewInject(R.id.rv_preset)
    private RecyclerView presetRecycler;
    @ViewInject(R.id.rv_color)
    private RecyclerView colorGrid;
    @ViewInject(R.id.iv_color_scroll)
    private ImageView scrollIndicator;
    @ViewInject(R.id.tv_select)
    private TextView selectToggleText;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    /**
     * True when opened from the colour picker: done and an unchanged back then only disable back
     * through FragmentUtils instead of calling onCloseChangeListener, so the board colour is not
     * written.
     */
    private boolean fromPicker;
    /**
     * Vertical scroll accumulated in the colour grid since the last snap; onScrolled adds each dy
     * and the idle handler consumes and resets it.
     */
    private int scrollOffset;
    /**
     * One grid row height, a square cell across eight columns; a 1080-pixel-wide screen gives 135.
     * Used for the snap step and for the two-row grid height.
     */
    private int itemHeight = WindowUtil.getScreenWidth() / 8;
    /**
     * Parsed palette list from the stored row; null until loadPalettes succeeds, and saveColors
     * writes nothing through PaletteManager while it is null.
     */
    private GetPaletteColorListResponse paletteResponse;
    private ColorPicketAdapter colorAdapter;
    /**
     * Baseline colours of the shown palette, set by convert and by a save, emptied by a TextHolder
     * event; hasColorsChanged compares the grid against it.
     */
    private int[] currentColors;
    /**
     * Name used for the title and for saving; a TextHolder event replaces it with the event text.
     */
    private String paletteName;
    /**
     * Wires grid taps, child-view deletes and touch handling. It dereferences colorAdapter, which
     * standardLoad creates, so standardLoad must have run first.
     */
    @Override
    protected void lazyLoad() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                System.out.println("onItemChildClick            " + position);
                ColorPicketBean colorPicketBean = colorAdapter.getData().get(position);
                // The item flagged isLast acts as an add cell: it appends the current
                // selectedColor instead of selecting anything, then scrolls so the new entry is
                // visible.
                if(colorPicketBean.isLast()) {
                    int r = Color.red(selectedColor);
                    int g = Color.green(selectedColor);
                    int b = Color.blue(selectedColor);

                    // Color.rgb forces alpha to 255, so the stored colour is opaque whatever alpha
                    // selectedColor carried.
                    int color = Color.rgb(r, g, b);
                    colorAdapter.addColor(color);
                    colorGrid.getLayoutManager().scrollToPosition(colorAdapter.getData().size() - 1);
                    LogUtil.e("picketAdapter ================ " + colorAdapter.getData().size());
                } else {
                    // Any other cell becomes the selection and drives the left preview and both
                    // pickers; the hue view gets only the hue and the sat/val view the full
                    // colour.
                    colorAdapter.selectColor(position);
                    ColorPicketBean colorPicketBean1  = colorAdapter.getData().get(position);
                    int color = colorPicketBean1.getColor();
                    selectedColor = color;
                    int r = Color.red(selectedColor);
                    int g = Color.green(selectedColor);
                    int b = Color.blue(selectedColor);

                    color = Color.rgb(r, g, b);
                    updatePreviewColor(color);
                    hueView.updateHue(hueOf(colorPicketBean1.getColor()));
                    hueView.invalidate();
                    satValView.setColor(colorPicketBean1.getColor());
                    satValView.invalidate();
                }
            }
        });

        colorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("点击删除； ============================");
                // Removes through the base adapter, so the grid changes length and
                // hasColorsChanged reports a change on the next check.
                adapter.remove(position);
            }
        });
        // ItemTouchHelper feeds touch gestures on colorGrid to a callback built around
        // colorAdapter; any reordering counts as a change, because hasColorsChanged compares
        // position by position.
        PaletteDragCallback callback = new PaletteDragCallback(colorAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(colorGrid);
    }
    /**
     * Current pick, shared by the previews, the add cell and onCloseChangeListener; standardLoad
     * replaces this initial value with the board colour from AppPrefs.
     */
    private int selectedColor = 33489924;
    private ColorPickerAdapter presetAdapter;
    /**
     * Preset swatches for the horizontal list: seven placeholders unless the database returns
     * rows.
     */
    List<ColorPickerBean> presetColors = new ArrayList<>();

    /**
     * Chainable setter; the index travels with the colour in the SizeHolder posted on a closing
     * save.
     */
    public PaletteColorFragment setPickIndex(int pickIndex) {
        this.pickIndex = pickIndex;
        return this;
    }

    public int pickIndex = 0;

    /**
     * Builds grid items for the active palette and, as side effects, sets the title, paletteName
     * and the currentColors baseline. A null response gives an empty list and leaves those
     * untouched. Each colour string goes through ResourceUtils.hexStringToBytes, and its first
     * three bytes become red, green and blue; & 0xFF turns Java's signed bytes into 0 to 255, so a
     * byte of -1 becomes 255. Runs on the main thread because it writes to titleText.
     */
    private List<ColorPicketBean> convert(GetPaletteColorListResponse getPaletteColorListResponse) {
        List<ColorPicketBean> colorPicketBeans = new ArrayList<>();
        if (getPaletteColorListResponse != null) {
            LogUtil.e("计算的index    " + getCurrentPaletteIndex(getPaletteColorListResponse));
            // The palette list must hold the computed index, or get throws and the caller's chain
            // fails.
            SetPaletteColorRequest.PaletteListBean data = getPaletteColorListResponse.getPaletteList().get(getCurrentPaletteIndex(getPaletteColorListResponse));
            List<String> colorList = data.getColorList();
            titleText.setText(data.getName());
            paletteName = data.getName();
            currentColors = new int[colorList.size()];
            for (int i = 0; i < colorList.size(); i++) {
                String color = colorList.get(i);
                byte[] bytes = ResourceUtils.hexStringToBytes(color);
                int color1 = Color.rgb(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2]& 0xFF);

                currentColors[i] = color1;
                colorPicketBeans.add(new ColorPicketBean(color1, false));
            }
        }
        return colorPicketBeans;
    }

    /**
     * Maps the response's current index into the combined palette list, where system palettes come
     * first: with curUserPalette 0 the index is used as is, otherwise the system count is added,
     * so user palette 1 after 4 system palettes is entry 5.
     */
    private int getCurrentPaletteIndex(GetPaletteColorListResponse getPaletteColorListResponse) {
        if (getPaletteColorListResponse.getCurUserPalette() == 0) {//系统预置
            return getPaletteColorListResponse.getCurPaletteIndex();
        } else {
            return getPaletteColorListResponse.getCurPaletteIndex() + getPaletteColorListResponse.getSystemPaletteCount();
        }
    }

    /**
     * Repaints only the left preview with the new pick, so the right one keeps the loaded board
     * colour for comparison, and forwards the colour to the adapter's selected entry. The null
     * check lets it run while colorAdapter is not yet created.
     */
    private void updatePreviewColor(int color) {
        int v = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1), GlobalApplication.getInstance().getResources().getColor(R.color.palette_color_fragment_stroke));
        // 四个角的圆角半径，分别是左上、右上、右下、左下
        float[] corners = new float[]{0, 0, v, v, v, v, v, 0, 0};
        // GradientDrawable reads the first eight values as x/y radius pairs for top-left,
        // top-right, bottom-right and bottom-left.
        bg.setCornerRadii(corners);
        bg.setColor(color);
        leftPreview.setBackgroundDrawable(bg);
        if (colorAdapter != null) {
            colorAdapter.updateSelectedColor(color);
        }
    }


    /**
     * Sets selectedColor from the stored board colour and paints both previews with it at full
     * alpha; afterwards only the left one follows new picks.
     */
    private void updatePreviewBackgrounds() {
        selectedColor = AppPrefs.getBoardColor();
        int v = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5);

        // 右侧预览 - 圆角矩形(左边圆角，右边直角)
        GradientDrawable rightBg = new GradientDrawable();
        rightBg.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1), getResources().getColor(R.color.palette_color_fragment_stroke));
        // 四个角的圆角半径，分别是左上、右上、右下、左下
        float[] corners = new float[]{v, v, 0, 0, 0, 0, v, v};
        rightBg.setCornerRadii(corners);
        rightBg.setColor(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
        rightPreview.setBackgroundDrawable(rightBg);

        // 左侧预览 - 圆角矩形(左边直角，右边圆角)
        GradientDrawable leftBg = new GradientDrawable();

        leftBg.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1), getResources().getColor(R.color.palette_color_fragment_stroke));

        corners = new float[]{0, 0, v, v, v, v, v, 0, 0};
        leftBg.setCornerRadii(corners);
        leftBg.setColor(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
        leftPreview.setBackgroundDrawable(leftBg);
    }

    public PaletteColorFragment setFromPicker(boolean fromPicker) {
        this.fromPicker = fromPicker;
        return this;
    }
    /**
     * Reads the single stored palette row on the io thread, then parses it and fills the grid on
     * the main thread, where convert also sets the title and the baseline.
     */
    private void loadPalettes() {
        Observable.just(true)
                .map(new Function<Boolean, PaletteBean>() {
                    @Override
                    public PaletteBean apply(Boolean aBoolean) throws Exception {
                        // Reads one PaletteBean row on the io thread, since subscribeOn below
                        // places the source and this first map there; with no row the chain fails
                        // into the error consumer.
                        return SQLite.select().from(PaletteBean.class)
                                .querySingle();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<PaletteBean, List<ColorPicketBean>>() {
                    @Override
                    public List<ColorPicketBean> apply(PaletteBean localDesignInfo) throws Exception {
                        paletteResponse = JSON.parseObject(localDesignInfo.getJson(), GetPaletteColorListResponse.class);
                        List<ColorPicketBean> paletteBeans = convert(paletteResponse);
                        return paletteBeans;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ColorPicketBean>>() {
                    @Override
                    public void accept(List<ColorPicketBean> paletteBeans) throws Exception {
                        // setBeans replaces the grid items. The picker path then appends the
                        // current colour and selects the index computed before adding, size minus
                        // one floored at 0, so with 5 items it selects index 4.
                        colorAdapter.setBeans(paletteBeans);
                        if (fromPicker) {
                            int r = Color.red(selectedColor);
                            int g = Color.green(selectedColor);
                            int b = Color.blue(selectedColor);

                            int color = Color.rgb(r, g, b);
                            int position = colorAdapter.getData().size() - 1 < 0 ? 0 : colorAdapter.getData().size() - 1;
                            colorAdapter.addColor(color);
                            colorAdapter.selectColor(position);
                            colorGrid.getLayoutManager().scrollToPosition(colorAdapter.getData().size() - 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No palette stored yet (it comes from the server): the grid stays empty.
                        LogUtil.e("loadPalettes " + throwable.getMessage());
                    }
                });
    }

    /**
     * Compares the grid, in order, with the baseline; a length change or any differing entry
     * counts. While either array is null, for example before the first load, it reports no change.
     */
    private boolean hasColorsChanged() {
        int[] currentColors2  = colorAdapter.getColors();
        if(currentColors != null && currentColors2 != null) {
            LogUtil.e("colors  length   " + currentColors.length);
            LogUtil.e("datas  length   " + currentColors2.length);
            if(currentColors.length != currentColors2.length) {
                return true;
            }
            for (int i = 0; i < currentColors.length; i++) {
                if(currentColors[i] != currentColors2[i]) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Writes edited colours through PaletteManager only when the grid differs from the baseline. A
     * system palette is not edited: a copy under the next name from PaletteManager is added at the
     * end of the list and a toast names it. A user palette is overwritten at its combined index.
     * With exit true, back is disabled even when nothing was saved.
     */
    private void saveColors(boolean exit) {
        if (hasColorsChanged()) {
            if (paletteResponse != null) {
                if (paletteResponse.getCurUserPalette() == 0) {//系统预置
                    String name = PaletteManager.nextPaletteName(paletteName, paletteResponse.getPaletteList());
                    LogUtil.e("颜色数量       " + colorAdapter.getColors().length);
                    ToastUtil.showToastText(getString(R.string10.palette_color_fragment_toast_text) +" " + name);
                    PaletteManager.addPalette(name, colorAdapter.getColors(), paletteResponse, paletteResponse.getPaletteList().size());
                } else {
                    LogUtil.e("修改的名字============    " + paletteName);
                    int currentPaletteIndex = getCurrentPaletteIndex(paletteResponse);
                    PaletteManager.editPalette(paletteResponse, currentPaletteIndex, paletteName, colorAdapter.getColors());
                }
                // Moves the baseline to what was saved, so a second save without edits does
                // nothing and the discard dialog is no longer shown.
                currentColors = colorAdapter.getColors();
            }
            // This runs even when paletteResponse is null, so the back hook is dropped and
            // PaletteColorsEditedEvent is posted whenever the colours differ.
            itb.setStatus(null);
            EventBusUtils.post(new PaletteColorsEditedEvent());

        }
        if (exit) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    /**
     * Click handler for the palette, select, done and back views, bound through xUtils by id.
     */
    @Event({R.id.iv_palette, R.id.tv_select, R.id.tv_done, R.id.back})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_palette:
                // Saves pending edits without leaving, then opens PaletteFragment on the same
                // response object.
                saveColors(false);
                PaletteFragment fragment = newInstance(itb, PaletteFragment.class);
                fragment.setResponse(paletteResponse);
                itb.addFragment(fragment);
                break;
            // Back with unsaved edits asks first in both modes; without edits, picker mode only
            // disables back, while the other mode closes through the listener with false, which
            // leaves the board colour unchanged.
            case R.id.back:
                if (fromPicker) {
                    if (hasColorsChanged()) {
                        showDiscardDialog();
                    } else {
                        FragmentUtils.setBackEnabled(false);
                    }
                } else {
                    if (hasColorsChanged()) {
                        showDiscardDialog();
                    } else {
                        onCloseChangeListener.onCloseChanged(false);
                    }
                }
                break;
            case R.id.tv_select:
                // The label is chosen from the state before toggleEditing flips it.
                if(colorAdapter.isEditing()) {
                    selectToggleText.setText(getString(R.string10.palette_color_fragment_text));
                } else {
                    selectToggleText.setText(getString(R.string10.update_controller_positive_button));
                }
                colorAdapter.toggleEditing();
                break;
            // Done saves; outside picker mode it then closes with true, which stores selectedColor
            // as the board colour and posts it with pickIndex.
            case R.id.tv_done:
                if (fromPicker) {
                    saveColors(true);
                } else {
                    saveColors(false);
                    onCloseChangeListener.onCloseChanged(true);
                }
                break;
        }
    }
    @Override
    protected void standardLoad() {
        presetAdapter = new ColorPickerAdapter(getContext());
        // A preset tap sets selectedColor and syncs the left preview, hue view and sat/val view,
        // like a grid tap.
        presetAdapter.setOnItemClickListener(new ColorPickerAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View v, int color) {
                selectedColor = color;
                int r = Color.red(selectedColor);
                int g = Color.green(selectedColor);
                int b = Color.blue(selectedColor);

                color = Color.rgb(r, g, b);
                updatePreviewColor(color);
                hueView.updateHue(hueOf(selectedColor));
                hueView.invalidate();
                satValView.setColor(selectedColor);
                satValView.invalidate();
            }
        });

        int itemSpace = DensityUtil2.dp2px(getContext(), 10);

        presetRecycler.addItemDecoration(new ColorPickerAdapter.ItemSpacingDecoration(itemSpace));
        presetRecycler.setAdapter(presetAdapter);
        presetRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Shows the scroll indicator once the list has moved off its start: the first visible item
        // is not position 0, or it is but its left edge has shifted.
        presetRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstItemPosition = -1;
                if (layoutManager instanceof GridLayoutManager) {
                    firstItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }


                // 获取RecyclerView的第一个子项相对于RecyclerView的左偏移量
                int leftOffset = recyclerView.getLayoutManager().getChildAt(0).getLeft();

                // 获取RecyclerView的起始位置（相对于其父视图的坐标）
                int recyclerViewStart = recyclerView.getLeft();

                int paddingOffset = recyclerViewStart + recyclerView.getPaddingLeft();

                // 判断是否需要显示滚动条
                if (leftOffset != 0 && firstItemPosition == 0 || firstItemPosition != 0) {
                    // 显示滚动条
                    scrollIndicator.setVisibility(View.VISIBLE);
                } else {
                    // 不显示滚动条
                    scrollIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Seven placeholders in one resource colour fill the list by default.
        for (int i = 0; i < 7; i++) {
            ColorPickerBean bean = new ColorPickerBean();
            bean.set_id(i);
            bean.setColor(getResources().getColor(R.color.palette_color_fragment_color));
            presetColors.add(i, bean);
        }

        // Any stored swatches replace the placeholders; they are added from last to first, and
        // null entries are skipped.
        List<Object> objects = DbUtils.findAll2("dibot_db", 20, ColorPickerBean.class);
        if (objects != null && objects.size() > 0) {
            presetColors.clear();
            for (int i = objects.size() - 1; i >= 0; i--) {
                ColorPickerBean content = ((ColorPickerBean) objects.get(i));
                if (content != null) {
                    presetColors.add(content);
                }
            }
        }
        presetAdapter.setColors(presetColors);
        // A drag in the sat/val square combines hue, saturation and value into an opaque colour
        // and makes it the pick.
        satValView.setColorChangedListener(new ColorPickerSatValView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float hue, float sat, float value) {
                int color = Color.HSVToColor(new float[]{hue, sat, value});
                selectedColor = color;
                int r = Color.red(selectedColor);
                int g = Color.green(selectedColor);
                int b = Color.blue(selectedColor);

                color = Color.rgb(r, g, b);
                updatePreviewColor(color);

                // The view already shows this colour; setting it again would call this listener again.
            }
        });
        // A hue change resets the pick to that hue at full saturation and value, then moves the
        // sat/val view to that colour, so an earlier saturation and value are dropped.
        hueView.setHueChangeListener(new ColorPickerHueView.OnHueChangedListener() {
            @Override
            public void onHueChanged(float hue, boolean hueMode) {
                int color = Color.HSVToColor(new float[]{hue, 1f, 1f});
                int r = Color.red(selectedColor);
                int g = Color.green(selectedColor);
                int b = Color.blue(selectedColor);
                selectedColor = color;
                color = Color.rgb(r, g, b);
                updatePreviewColor(selectedColor);

                satValView.setColor(selectedColor);
                satValView.invalidate();
                LogUtil.e("颜色        " + selectedColor + "         " + color);
            }
        });


        // isClose true stores selectedColor as the board colour and posts a SizeHolder with it and
        // pickIndex; either way back is then disabled.
        onCloseChangeListener = new OnCloseChangeListener() {
            @Override
            public void onCloseChanged(boolean isClose) {
                if (isClose) {
                    AppPrefs.setBoardColor(selectedColor);
                    EventBus.getDefault().post(new SizeHolder(selectedColor, pickIndex));
                    LogUtil.e("打印            " + pickIndex + "            " + selectedColor);
                }
                FragmentUtils.setBackEnabled(false);
            }
        };

        // Restores both pickers from the stored board colour unless it holds -1.
        int savedColor = AppPrefs.getBoardColor();
        if (savedColor != -1) {
            satValView.setColor(savedColor);
            hueView.updateHue(hueOf(savedColor));
        }
        // selectedColor takes the stored value whether or not the pickers were restored.
        selectedColor = AppPrefs.getBoardColor();

        updatePreviewBackgrounds();


        // Created here, after the picker setup; lazyLoad, hasColorsChanged and both event handlers
        // use it.
        colorAdapter = new ColorPicketAdapter();

        // Snaps the grid in row steps once scrolling stops, using the offset gathered in
        // onScrolled.
        colorGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动后按行高补齐累计的偏移
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, with itemHeight 135 and offset 200, the remainder is 65, so 70
                    // more is scrolled to reach 270. An offset of -200 gives -65, so it scrolls
                    // -70. An exact multiple gives toNextRow = itemHeight, one more full row.
                    int remainder = scrollOffset % itemHeight;
                    int toNextRow = itemHeight - Math.abs(remainder);
                    LogUtil.e("scroll================ " + toNextRow + "   itemheight  " + itemHeight);
                    if (scrollOffset < 0) {
                        colorGrid.scrollBy(0, -toNextRow);
                    } else {
                        colorGrid.scrollBy(0, toNextRow);
                    }
                    // RecyclerView.scrollBy reports its own movement through onScrolled, so
                    // resetting after it also discards the snap's dy.
                    scrollOffset = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LogUtil.e("onScrolled    " + dy);
                scrollOffset += dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        int margin = DensityUtil2.dp2px(getContext(), 10);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10 dp below each cell.
                outRect.bottom = margin;
            }
        };
        colorGrid.addItemDecoration(itemDecoration);
        ViewGroup.LayoutParams layoutParams = colorGrid.getLayoutParams();
        // Two rows tall, 270 pixels for 135-pixel rows; the 10 dp bottom margins are not included.
        layoutParams.height = itemHeight * 2;
        colorGrid.setLayoutParams(layoutParams);
        // Eight columns, matching the screen width divided by 8 used for itemHeight.
        colorGrid.setLayoutManager(new GridLayoutManager(getContext(), 8));
        colorGrid.setAdapter(colorAdapter);
        // Loads after the adapter is attached, since the result lands in colorAdapter.
        loadPalettes();
        // Paired with the same toggle in onDestroy. Registered last, because the sticky events
        // delivered here use colorAdapter.
        EventBusUtils.toggleRegister(this);
    }
    /**
     * Asks whether to keep unsaved edits: the positive button saves and leaves through
     * saveColors(true); the negative button leaves without saving.
     */
    private void showDiscardDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.palette_color_fragment_msg))
                .setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 保存更改
                        saveColors(true);
                    }
                })
                .setNegativeButton(getString(R.string10.update_controller_negative_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentUtils.setBackEnabled(false);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.toggleRegister(this);
        // colorAdapter is still null if standardLoad never ran.
        if (colorAdapter != null) {
            colorAdapter.clearAnimations(colorGrid);
        }
        super.onDestroy();
    }

    /**
     * Each time the page is shown it hides the title bar and installs a Refreshable on itb that
     * runs the same unsaved-edits check as back; saveColors removes it with setStatus(null).
     */
    @Override
    protected void returnLoad(boolean first) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setStatus(new Refreshable() {
            @Override
            public void refresh() {
                if (hasColorsChanged()) {
                    showDiscardDialog();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }
    /**
     * A sticky TextHolder starts a new, empty palette named by the event text: the baseline
     * becomes an empty array, so adding any colour counts as a change, and the grid is emptied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder size) {
        currentColors = new int[0];
        paletteName = size.getText();
        colorAdapter.setColors(null);
    }
    /**
     * Rebuilds the grid from the stored response at its current index, which also resets the
     * title, name and baseline. The first colour becomes the pick and updates the preview and
     * pickers; with a null response the list is empty, the pick stays and the grid is cleared.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(PaletteChangedEvent marker) {
        LogUtil.e("选择；了 颜色         " + paletteResponse);
        List<ColorPicketBean> paletteBeans = convert(paletteResponse);
        if (paletteBeans != null && paletteBeans.size() > 0) {
            selectedColor = paletteBeans.get(0).getColor();
            updatePreviewColor(selectedColor);
            hueView.updateHue(hueOf(selectedColor));
            hueView.invalidate();
            satValView.setColor(selectedColor);
            satValView.invalidate();
        }
        colorAdapter.setBeans(paletteBeans);
    }
    /** Told when the page closes; true keeps the colour as the board colour and posts it. */
    interface OnCloseChangeListener {
        void onCloseChanged(boolean isClose);
    }

    private OnCloseChangeListener onCloseChangeListener;

    /**
     * Returns the HSV hue in degrees, from 0 up to but not including 360; pure red gives 0 and
     * pure blue 240.
     */
    private static float hueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }
}
