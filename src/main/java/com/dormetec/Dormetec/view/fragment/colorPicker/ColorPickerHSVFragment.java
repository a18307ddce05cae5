/*
 * Lets the user pick a color with a saturation/value panel (cs_sat), a bar that drives either hue
 * or value (ch_hue), RGB and HSV sliders and typed entries, and in edit mode also edit the colors
 * of one palette shown in a two-row horizontal grid. Slider, typed and palette input is turned
 * into HSV and handed to the panel and bar, while updateColorViews rebuilds currentColor from HSV
 * and refreshes the hex text, swatch, sliders and number labels. In edit mode the palette arrives
 * through onPaletteDetailLoaded after loadCachedPalettes, its hex list is kept in originalColors,
 * and confirm, back and the palettes button compare it with the adapter to decide whether to save.
 * The with* builder methods must run before the fragment loads, because standardLoad and initView
 * read editMode and currentColor.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorPicketBean;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.colorPicker.adapter.ColorPickerHSVEditAdapter;
import com.dormetec.Dormetec.view.fragment.colorPicker.adapter.ColorPickerHSVEditItem;
import com.dormetec.Dormetec.view.fragment.colorPicker.adapter.ColorPicketAdapter;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ColorPalettesModel;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPicketHSVView;
import com.dormetec.Dormetec.view.fragment.gallery.ColorItemTouchCallback;

import com.dormetec.Dormetec.event.PaletteCheckEvent;

import com.dormetec.Dormetec.event.ColorChangeEvent;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Views below are bound through the ViewInject annotations from the ContentView layout, and the
 * fragment itself is the change listener for all six sliders.
 */
@ContentView(R.layout.fragment_color_picker_hsv)
public class ColorPickerHSVFragment extends BaseFragment implements IColorPicketHSVView, SeekBar.OnSeekBarChangeListener {
    @ViewInject(R.id.cl_root_layout)
    private ConstraintLayout cl_root_layout;

    @ViewInject(R.id.rv_edit)
    private RecyclerView rv_edit;

    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    @ViewInject(R.id.cl_head_layout)
    private ConstraintLayout cl_head_layout;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.vw_current_color)
    private View vw_current_color;

    @ViewInject(R.id.vw_select_color)
    private View vw_select_color;

    @ViewInject(R.id.iv_color_type)
    private ImageView iv_color_type;

    @ViewInject(R.id.iv_lock)
    private ImageView iv_lock;

    @ViewInject(R.id.tv_hex_color)
    private TextView tv_hex_color;

    /**
     * Palette grid laid out as two horizontal rows, so even indices sit in the top row and odd
     * indices in the bottom row; the move methods rely on this.
     */
    @ViewInject(R.id.colorList)
    private RecyclerView colorList;

    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    @ViewInject(R.id.cs_sat)
    private ColorPickerSatValView cs_sat;

    @ViewInject(R.id.ch_hue)
    private ColorPickerHueView ch_hue;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;
    @ViewInject(R.id.tv_palettes)
    private TextView tv_palettes;

    @ViewInject(R.id.sb_r)
    private AppCompatSeekBar sb_r;

    @ViewInject(R.id.sb_g)
    private AppCompatSeekBar sb_g;

    @ViewInject(R.id.sb_b)
    private AppCompatSeekBar sb_b;

    @ViewInject(R.id.sb_h)
    private AppCompatSeekBar sb_h;

    @ViewInject(R.id.sb_s)
    private AppCompatSeekBar sb_s;

    @ViewInject(R.id.sb_v)
    private AppCompatSeekBar sb_v;

    @ViewInject(R.id.tv_r_value)
    private TextView tv_r_value;

    @ViewInject(R.id.tv_g_value)
    private TextView tv_g_value;

    @ViewInject(R.id.tv_b_value)
    private TextView tv_b_value;

    @ViewInject(R.id.tv_h_value)
    private TextView tv_h_value;

    @ViewInject(R.id.tv_s_value)
    private TextView tv_s_value;

    @ViewInject(R.id.tv_v_value)
    private TextView tv_v_value;

    @ViewInject(R.id.cl_rgb_layout)
    private ConstraintLayout cl_rgb_layout;
    @ViewInject(R.id.cl_hsv_layout)
    private ConstraintLayout cl_hsv_layout;

    @ViewInject(R.id.cl_picker_layout)
    private ConstraintLayout cl_picker_layout;
    @ViewInject(R.id.cl_down_layout)
    private ConstraintLayout cl_down_layout;

    @ViewInject(R.id.tv_color_type_name)
    private TextView tv_color_type_name;
    /**
     * Adapter for the six edit controls; the click handler in initEditList maps positions 0 to 5
     * to delete, up, leave edit, left, down and right.
     */
    private ColorPickerHSVEditAdapter editAdapter;
    private ColorPicketAdapter colorAdapter;

    /**
     * Mirrors the stored picker lock preference; toggled by iv_lock and forwarded to cs_sat.
     */
    private boolean colorLocked = false;
    /**
     * When true the RGB slider block is visible and the mode label shows "HSV", the mode a tap
     * switches to.
     */
    private boolean rgbMode;
    /**
     * When true, the first palette load appends currentColor as a new palette entry; onMessage
     * clears it so later reloads do not append again.
     */
    private boolean addOnLoad;
    /**
     * Starts as red unless withInitialColor overrides it; updateColorViews rewrites it from HSV
     * through Color.HSVToColor, which yields a fully opaque color.
     */
    private int currentColor = Color.RED;

    /**
     * Position of the chosen palette entry; the move methods update it to follow the swapped
     * color, and it is sent out in ColorChangeEvent and PaletteCheckEvent.
     */
    private int selectedIndex;
    /**
     * Shape icons indexed by shape position, shared by onPageChanged and the shape dialog, so
     * their order must match the shape positions.
     */
    private List<Integer> imageResIds;
    private boolean editMode = false;
    /**
     * Carried through unchanged into ColorChangeEvent; nothing else in this class reads it.
     */
    public int paletteIndex = 0;
    /**
     * Palette hex strings as loaded, used by hasPaletteChanged as the baseline; null until the
     * first load and dropped again in onDestroy.
     */
    private List<String> originalColors;

    /**
     * Wires the palette grid, the panel and bar listeners and drag support, then initView, then
     * either requests the cached palette (edit mode) or hides the palette header; the adapter is
     * created first so that initView's call into updateColorViews already finds it.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);

        colorAdapter = new ColorPicketAdapter();
        // Span count 2 with horizontal orientation fills column by column: index 5 lands in row 1
        // (bottom), column 2.
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        colorList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every grid item gets a 10 dp gap above and to its left.
                outRect.top = outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
            }
        });
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                System.out.println("onItemChildClick            " + position);
                ColorPicketBean colorPicketBean = colorAdapter.getData().get(position);
                // The trailing add tile appends the current color instead of selecting anything.
                if (colorPicketBean.isLast()) {
                    int count = colorAdapter.getItemCount();
                    // The add tile is counted in getItemCount, so count - 1 is the number of real
                    // colors; adding stops once that equals the adapter's maximum.
                    if (count - 1 == colorAdapter.getMaxCount()) {
                        ToastUtil.showToast(getString(R.string.more_than_256_colors));
                        return;
                    }
                    // Rebuilding from the three channels drops any alpha, e.g. 0x80FF0000 is
                    // stored as 0xFFFF0000.
                    int r = Color.red(currentColor);
                    int g = Color.green(currentColor);
                    int b = Color.blue(currentColor);
                    int color = Color.rgb(r, g, b);
                    colorAdapter.addColor(color);
                    // Scrolls to the end so the new entry next to the add tile is visible.
                    colorList.getLayoutManager().scrollToPosition(colorAdapter.getData().size() - 1);
                    return;
                }

                // A real color becomes the selection and is loaded into every picker control
                // through setCurrentColor.
                selectedIndex = position;
                colorAdapter.selectColor(position);
                int color = colorAdapter.getItem(position).getColor();
                setCurrentColor(color);
            }

        });
        colorList.setAdapter(colorAdapter);

        // In hue mode the bar sets the panel's hue; otherwise it sets the panel's value on an
        // inverted scale.
        ch_hue.setHueChangeListener(new ColorPickerHueView.OnHueChangedListener() {
            @Override
            public void onHueChanged(float value, boolean hueMode) {
                if (hueMode) {
                    cs_sat.setHue(value);
                } else {
                    // The bar value is mapped through 1 - value / 360, so 90 gives 0.75 and 270
                    // gives 0.25.
                    cs_sat.setValue(1 - (value / 360f));
                }
            }
        });
        // Each change on the panel is turned into the new current color and pushed to all labels
        // and sliders.
        cs_sat.setColorChangedListener(new ColorPickerSatValView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float hue, float sat, float value) {
                updateColorViews(hue, sat, value);
            }
        });
        // A child-view tap removes the entry straight away, without the confirmation dialog used
        // by the delete control.
        colorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.remove(position);
            }
        });
        // Drag gestures on the grid are handled by ColorItemTouchCallback, which works on the same
        // adapter the grid shows.
        ColorItemTouchCallback callback = new ColorItemTouchCallback(colorAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(colorList);
        initView();

        // In edit mode the header replaces the cancel button and the color is set later, when the
        // palette load calls onPaletteDetailLoaded on this fragment.
        if (editMode) {
            tv_cancel.setVisibility(View.GONE);
            cl_head_layout.setVisibility(View.VISIBLE);
            ColorPalettesModel.getInstance().loadCachedPalettes(this);
        } else {
            cl_head_layout.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        }
        // Applies the tablet layout for the current orientation once at load, not only on later
        // rotations.
        onConfigurationChanged(getResources().getConfiguration());

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Hooks up the sliders, styles the text buttons and restores shape, lock and RGB/HSV mode from
     * preferences; outside edit mode it also shows the initial color.
     */
    private void initView() {
        initEditList();
        sb_r.setOnSeekBarChangeListener(this);
        sb_g.setOnSeekBarChangeListener(this);
        sb_b.setOnSeekBarChangeListener(this);
        sb_h.setOnSeekBarChangeListener(this);
        sb_s.setOnSeekBarChangeListener(this);
        sb_v.setOnSeekBarChangeListener(this);

        // Each label gets a rounded filled background built in code, with the radius given in dp.
        setRoundedBackground(tv_hex_color, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_color_type_name, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_cancel, Color.parseColor("#494F5E"), 6);
        setRoundedBackground(tv_ok, Color.parseColor("#FFCB00"), 6);

        setRoundedBackground(tv_r_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_g_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_b_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_h_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_s_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_v_value, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_edit, Color.parseColor("#494F5E"), 4);
        setRoundedBackground(tv_palettes, Color.parseColor("#FFCB00"), 4);

        cl_rgb_layout.setVisibility(rgbMode ? View.VISIBLE : View.INVISIBLE);
        cl_hsv_layout.setVisibility(rgbMode ? View.INVISIBLE : View.VISIBLE);
        tv_color_type_name.setText(rgbMode ? "HSV" : "RGB");

        // Icons must be filled before onPageChanged below, which looks up an icon by shape
        // position.
        imageResIds = new ArrayList<>();
        imageResIds.add(R.mipmap.icon_picker_shape_4);
        imageResIds.add(R.mipmap.icon_picker_shape_3);
        imageResIds.add(R.mipmap.icon_picker_shape_6);
        imageResIds.add(R.mipmap.icon_picker_shape_5);
        imageResIds.add(R.mipmap.icon_picker_shape_0);
        imageResIds.add(R.mipmap.icon_picker_shape_1);
        imageResIds.add(R.mipmap.icon_picker_shape_2);
        imageResIds.add(R.mipmap.icon_picker_shape_7);
        // Shows the icon for the panel's current shape; onPageChanged replaces it once the stored
        // shape is applied.
        iv_color_type.setImageResource(imageResIds.get(cs_sat.getShape().ordinal()));

        // The stored shape drives both the panel and, through onPageChanged, the icon, bar mode
        // and lock visibility.
        int shape = PreferenceUtil.getPickerShape();
        cs_sat.setShape(shape);
        colorLocked = PreferenceUtil.isPickerLocked();
        cs_sat.setLockMode(colorLocked);
        iv_lock.setImageResource(PreferenceUtil.isPickerLocked() ? R.mipmap.icon_lock : R.mipmap.icon_unlock);
        onPageChanged(shape);
        // In edit mode the color comes from the palette load instead, so it is not set here.
        if (!editMode) {
            setCurrentColor(currentColor);
        }
        // The stored mode decides which slider block is visible and what the mode label says.
        rgbMode = PreferenceUtil.isRgbMode();
        tv_color_type_name.setText(rgbMode ? "HSV" : "RGB");
        cl_rgb_layout.setVisibility(rgbMode ? View.VISIBLE : View.INVISIBLE);
        cl_hsv_layout.setVisibility(rgbMode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only the width is changed; the rest of the edit grid's layout params stay as they are.
     */
    private void setEditWidth(int editWidth) {
        ViewGroup.LayoutParams layoutParams = rv_edit.getLayoutParams();
        layoutParams.width = editWidth;
        rv_edit.setLayoutParams(layoutParams);
    }

    /**
     * Converts the radius from dp to pixels before building the drawable, so corners look the same
     * at any screen density.
     */
    private void setRoundedBackground(TextView textView, @ColorInt int color, int radiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        gradientDrawable.setColor(color);
        textView.setBackground(gradientDrawable);
    }


    /**
     * Builds the three-column grid of six edit controls, each with two icon resources, and maps a
     * tap on each position to its palette action.
     */
    private void initEditList() {
        rv_edit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        List<ColorPickerHSVEditItem> disList = new ArrayList<>();
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_del, R.mipmap.icon_move_del_third));
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_up, R.mipmap.icon_move_up_third));
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_enter, R.mipmap.icon_move_enter_third));
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_left, R.mipmap.icon_move_left_third));
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_d, R.mipmap.icon_move_d_third));
        disList.add(new ColorPickerHSVEditItem(R.mipmap.icon_move_right, R.mipmap.icon_move_right_third));
        rv_edit.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8);
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4);
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4);
            }
        });
        editAdapter = new ColorPickerHSVEditAdapter(disList, this);
        editAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete needs a checked entry; a negative checked index means none is selected
                // and only a hint toast is shown.
                if (position == 0) {
                    int checkedIndex = colorAdapter.getCheckedIndex();
                    if (checkedIndex >= 0) {
                        showDelDialog(checkedIndex);
                    } else {
                        ToastUtil.showToast(getString(R.string.please_select_color));
                    }
                } else if (position == 1) {
                    moveUp();
                } else if (position == 2) {
                    // Leaving edit mode hides the controls and tips and shows the edit button
                    // again, the reverse of the tv_edit click.
                    colorAdapter.toggleEditMode();

                    tv_edit.setVisibility(View.VISIBLE);
                    rv_edit.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.GONE);
                } else if (position == 3) {
                    moveLeft();
                } else if (position == 4) {
                    moveDown();
                } else if (position == 5) {
                    moveRight();
                }
            }
        });
        rv_edit.setAdapter(editAdapter);
    }

    /**
     * Color.HSVToColor returns an opaque color: hue 0, sat 1, value 1 gives 0xFFFF0000.
     */
    private int toHsvColor(float hue, float sat, float value) {
        float[] hsv = new float[]{hue, sat, value};
        return Color.HSVToColor(hsv);
    }

    /**
     * Routes a slider to its setter by view id; hue progress is used as degrees, saturation and
     * value as percents, and R, G and B as channel values.
     */
    private void dispatchSeekValue(int id, int progress) {
        if (id == R.id.sb_h) {
            setHue(progress);
        } else if (id == R.id.sb_s) {
            setSaturation(progress);
        } else if (id == R.id.sb_v) {
            setValue(progress);
        } else if (id == R.id.sb_r) {
            setRed(progress);
        } else if (id == R.id.sb_g) {
            setGreen(progress);
        } else if (id == R.id.sb_b) {
            setBlue(progress);
        }
    }

    /**
     * Replaces only the red channel of currentColor, converts the result to HSV and hands it to
     * the panel and bar; currentColor itself is not written here. Example: 0xFF00FF00 with
     * progress 255 becomes rgb(255, 255, 0), which is hue 60, sat 1, value 1.
     */
    private void setRed(int progress) {
        int r = progress;
        int g = Color.green(currentColor);
        int b = Color.blue(currentColor);
        int color = Color.rgb(r, g, b);
        float[] floats = new float[3];
        Color.colorToHSV(color, floats);
        float hue = floats[0];
        float sat = floats[1];
        float value = floats[2];
        cs_sat.setHsv(hue, sat, value);
        ch_hue.updateHue(ch_hue.isHueMode() ? hue : value);
    }

    /**
     * Same as setRed but replaces the green channel, keeping red and blue from currentColor.
     */
    private void setGreen(int progress) {
        int r = Color.red(currentColor);
        int g = progress;
        int b = Color.blue(currentColor);
        int color = Color.rgb(r, g, b);
        float[] floats = new float[3];
        Color.colorToHSV(color, floats);
        float hue = floats[0];
        float sat = floats[1];
        float value = floats[2];
        cs_sat.setHsv(hue, sat, value);
        ch_hue.updateHue(ch_hue.isHueMode() ? hue : value);
    }

    /**
     * Same as setRed but replaces the blue channel, keeping red and green from currentColor.
     */
    private void setBlue(int progress) {
        int r = Color.red(currentColor);
        int g = Color.green(currentColor);
        int b = progress;
        int color = Color.rgb(r, g, b);
        float[] floats = new float[3];
        Color.colorToHSV(color, floats);
        float hue = floats[0];
        float sat = floats[1];
        float value = floats[2];
        cs_sat.setHsv(hue, sat, value);
        ch_hue.updateHue(ch_hue.isHueMode() ? hue : value);
    }


    /**
     * The bar follows the new hue only while it is in hue mode; in value mode it keeps showing
     * value.
     */
    private void setHue(int progress) {
        float hue = progress;
        cs_sat.setHue(hue);
        if (ch_hue.isHueMode()) {
            ch_hue.updateHue(hue);
        }
    }

    /**
     * Percent to fraction: progress 75 gives saturation 0.75.
     */
    private void setSaturation(int progress) {
        float sat = progress / 100f;
        cs_sat.setSaturation(sat);
    }

    /**
     * Percent to fraction, and in value mode the bar moves with it.
     */
    private void setValue(int progress) {
        float value = progress / 100f;
        cs_sat.setValue(value);
        if (!ch_hue.isHueMode()) {
            ch_hue.updateHue(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // updateColorViews sets slider progress from code; without this check each refresh would
        // call the setters again and rebuild the color from rounded slider values.
        if (fromUser) {
            int id = seekBar.getId();
            dispatchSeekValue(id, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Event({R.id.tv_ok, R.id.tv_cancel, R.id.tv_palettes, R.id.tv_color_type_name, R.id.iv_color_type, R.id.iv_lock, R.id.tv_hex_color
    , R.id.tv_r_value, R.id.tv_g_value, R.id.tv_b_value, R.id.tv_h_value, R.id.tv_s_value, R.id.tv_v_value, R.id.tv_edit, R.id.color_picker_hsv_fragment_value})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hex_color:
                ColorPickerTextChangeDialog textChangeDialog2 = new ColorPickerTextChangeDialog();
                textChangeDialog2.setup(this, 1, tv_hex_color.getText().toString());
                textChangeDialog2.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_ok:
                // The picked color is stored before the event is posted; palette colors are
                // written only in edit mode and only when they differ from what was loaded.
                PreferenceUtil.setPickedColor(currentColor);
                if (editMode && hasPaletteChanged()) {
                    ColorPalettesModel.getInstance().updatePaletteColors(colorAdapter.getColors());
                }
                EventBusUtils.post(new ColorChangeEvent(this.currentColor, paletteIndex, selectedIndex));

                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_r_value:
                ColorPickerTextChangeDialog textChangeDialog5 = new ColorPickerTextChangeDialog();
                textChangeDialog5.setup(this, 5, tv_r_value.getText().toString());
                textChangeDialog5.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_g_value:
                ColorPickerTextChangeDialog textChangeDialog6 = new ColorPickerTextChangeDialog();
                textChangeDialog6.setup(this, 6, tv_g_value.getText().toString());
                textChangeDialog6.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_b_value:
                ColorPickerTextChangeDialog textChangeDialog7 = new ColorPickerTextChangeDialog();
                textChangeDialog7.setup(this, 7, tv_b_value.getText().toString());
                textChangeDialog7.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_h_value:
                ColorPickerTextChangeDialog textChangeDialog3 = new ColorPickerTextChangeDialog();
                textChangeDialog3.setup(this, 2, tv_h_value.getText().toString());
                textChangeDialog3.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_s_value:
                ColorPickerTextChangeDialog textChangeDialog4 = new ColorPickerTextChangeDialog();
                textChangeDialog4.setup(this, 3, tv_s_value.getText().toString());
                textChangeDialog4.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_v_value:
                ColorPickerTextChangeDialog textChangeDialog8 = new ColorPickerTextChangeDialog();
                textChangeDialog8.setup(this, 4, tv_v_value.getText().toString());
                textChangeDialog8.show(getChildFragmentManager(), "");
                break;
            case R.id.tv_color_type_name:
                // The label names the other mode, so after switching to RGB it reads "HSV"; the
                // choice is stored for the next open.
                rgbMode = !rgbMode;
                tv_color_type_name.setText(rgbMode ? "HSV" : "RGB");
                cl_rgb_layout.setVisibility(rgbMode ? View.VISIBLE : View.INVISIBLE);
                cl_hsv_layout.setVisibility(rgbMode ? View.INVISIBLE : View.VISIBLE);
                PreferenceUtil.setRgbMode(rgbMode);

                break;
            case R.id.iv_color_type:
                // The dialog receives this fragment and the same icon list used by onPageChanged.
                ColorPickerShapeDialog colorPickerShapeDialog = new ColorPickerShapeDialog();
                colorPickerShapeDialog.setData(this, imageResIds);
                colorPickerShapeDialog.show(getChildFragmentManager(), "");

                break;
            case R.id.iv_lock:
                // The lock state goes to the icon, the panel and preferences together, so all
                // three stay in step.
                colorLocked = !colorLocked;
                iv_lock.setImageResource(!colorLocked ? R.mipmap.icon_unlock : R.mipmap.icon_lock);
                cs_sat.setLockMode(colorLocked);
                PreferenceUtil.setPickerLocked(colorLocked);
                break;
            case R.id.tv_cancel:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_palettes:
                // Unsaved palette edits are written before the palettes screen opens, and the
                // current selection is posted as a sticky event.
                if (hasPaletteChanged()) {
                    ColorPalettesModel.getInstance().updatePaletteColors(colorAdapter.getColors());
                    EventBusUtils.postSticky(new PaletteCheckEvent(selectedIndex));
                }
                itb.addFragment(BaseFragment.newInstance(itb, ColorPalettesFragment.class));
                break;
            case R.id.tv_edit:
                // Entering edit mode shows the move/delete controls and tips in place of the edit
                // button.
                colorAdapter.toggleEditMode();
                rv_edit.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);
                tv_tips.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setCurrentColor(int color) {
        currentColor = color;
        float[] hsvArray = new float[3];
        // vw_current_color shows the color as it was set, while updateColorViews paints
        // vw_select_color, which follows later changes.
        vw_current_color.setBackgroundColor(currentColor);
        Color.colorToHSV(currentColor, hsvArray);
        System.out.println("curColorValue ========>  " + currentColor + "  " + (roundTo2(hsvArray[2])));
        // Values are passed unrounded, so currentColor rebuilt from the HSV matches the color
        // passed in.
        updateColorViews(hsvArray[0], hsvArray[1], hsvArray[2]);
        // Pushes the same HSV into the panel and the bar; the bar gets hue in hue mode and value
        // otherwise.
        cs_sat.setHsv(hsvArray[0], hsvArray[1], hsvArray[2]);
        ch_hue.updateHue(ch_hue.isHueMode() ? hsvArray[0] : hsvArray[2]);
    }

    /**
     * Rounds half up to two decimals for the debug print; new BigDecimal(double) keeps the exact
     * binary value, so 0.125 becomes 0.13.
     */
    private float roundTo2(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    /**
     * Rebuilds currentColor from HSV and refreshes the hex text, selected swatch, checked palette
     * entry, all six sliders and all six number labels.
     */
    private void updateColorViews(float hue, float sat, float value) {
        int curColorValue = toHsvColor(hue, sat, value);
        currentColor = curColorValue;
        tv_hex_color.setText(formatHex(currentColor));
        vw_select_color.setBackgroundColor(currentColor);
        // Guards against calls that arrive while colorAdapter is still null.
        if (colorAdapter != null) {
            colorAdapter.updateCheckedColor(curColorValue);
        }
        sb_r.setProgress(Color.red(curColorValue));
        sb_g.setProgress(Color.green(curColorValue));
        sb_b.setProgress(Color.blue(curColorValue));
        tv_r_value.setText(Color.red(curColorValue) + "");
        tv_g_value.setText(Color.green(curColorValue) + "");
        tv_b_value.setText(Color.blue(curColorValue) + "");

        // Hue is shown in whole degrees and saturation and value as rounded percents: hue 59.6
        // shows 60, sat 0.456 shows 46.
        sb_h.setProgress(Math.round(hue));
        sb_s.setProgress(Math.round(sat * 100));
        sb_v.setProgress(Math.round(value * 100));
        tv_h_value.setText(Math.round(hue) + "");
        tv_s_value.setText(Math.round(sat * 100) + "");
        tv_v_value.setText(Math.round(value * 100) + "");
    }

    /**
     * Masking drops alpha before formatting: 0xFF3366CC becomes 0x3366CC and prints as "3366CC".
     */
    private String formatHex(int color) {
        color &= 0xFFFFFF;
        return String.format("%06X", color);
    }

    @Override
    public void onColorSaved(int type, String value) {
        System.out.println(" onColorTextValue ======== " + type + "  " + value);
        if (type == 1) {
            tv_hex_color.setText(value);
            float[] hsvArray = new float[3];
            // The value is expected as hex digits without the leading #; Color.parseColor throws
            // IllegalArgumentException on a string it cannot read.
            int color = Color.parseColor("#" + value);
            vw_current_color.setBackgroundColor(color);
            Color.colorToHSV(color, hsvArray);
            updateColorViews(hsvArray[0], hsvArray[1], hsvArray[2]);
            cs_sat.setHsv(hsvArray[0], hsvArray[1], hsvArray[2]);
            ch_hue.updateHue(ch_hue.isHueMode() ? hsvArray[0] : hsvArray[2]);
        } else if (type == 5) {
            int pro = ResourceUtils.parseInt(value);
            setRed(pro);

        } else if (type == 6) {
            int pro = ResourceUtils.parseInt(value);
            setGreen(pro);

        } else if (type == 7) {
            int pro = ResourceUtils.parseInt(value);
            setBlue(pro);

        } else if (type == 2) {
            int pro = ResourceUtils.parseInt(value);
            setHue(pro);

        } else if (type == 3) {
            int pro = ResourceUtils.parseInt(value);
            setSaturation(pro);

        } else if (type == 4) {
            int pro = ResourceUtils.parseInt(value);
            setValue(pro);
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button has a listener, which
     * removes the entry.
     */
    private void showDelDialog(int position) {
        new TimeBoxDialog(getContext()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.device_button_del_timeplan_confirm))
                .setNegativeButton(getString(R.string.alert_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.device_button_del_timeplan_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeColorAt(position);
                    }
                }).show();
    }

    /**
     * The item is read before removal so its checked flag is still available. If the removed entry
     * was selected, the one before it is selected instead: removing checked index 3 selects 2, and
     * removing index 0 wraps to the last item.
     */
    private void removeColorAt(int checkedIndex) {
        ColorPicketBean item = colorAdapter.getItem(checkedIndex);
        colorAdapter.removeColor(checkedIndex);
        if (item.isCheck()) {
            int lastIndex = checkedIndex - 1;
            if (lastIndex < 0) {
                lastIndex = colorAdapter.getItemCount() - 1;
            }
            if (lastIndex >= 0) {
                selectedIndex = lastIndex;
                colorAdapter.selectColor(selectedIndex);
                setCurrentColor(colorAdapter.getItem(selectedIndex).getColor());
            }
        }
    }

    /**
     * In the two-row grid, index - 2 is the neighbour in the previous column of the same row:
     * index 5 swaps with 3. The swap happens in the adapter's own data list, and the field follows
     * the moved color.
     */
    public void moveLeft() {
        int selectedIndex = colorAdapter.getCheckedIndex();
        if (selectedIndex - 2 >= 0) {
            this.selectedIndex = selectedIndex - 2;
            Collections.swap(colorAdapter.getData(), selectedIndex, this.selectedIndex);
            colorAdapter.notifyDataSetChanged();
            colorList.smoothScrollToPosition(this.selectedIndex);
        }
    }

    /**
     * Swaps with index + 2, the next column in the same row, only while that index is inside the
     * data list: index 2 swaps with 4 when the list has at least five items.
     */
    public void moveRight() {
        int selectedIndex = colorAdapter.getCheckedIndex();
        System.out.println("handleMoveRight  " + (colorAdapter.getData().size()) + "  " + (selectedIndex + 2));
        if (selectedIndex >= 0 && selectedIndex + 2 <= colorAdapter.getData().size() - 1) {
            this.selectedIndex = selectedIndex + 2;
            Collections.swap(colorAdapter.getData(), selectedIndex, this.selectedIndex);
            colorAdapter.notifyDataSetChanged();
            colorList.smoothScrollToPosition(this.selectedIndex);
        }
    }

    /**
     * Only a top-row entry (even index) can move down; it swaps with the entry below it, so index
     * 4 swaps with 5.
     */
    private void moveDown() {
        int selectedIndex = colorAdapter.getCheckedIndex();
        int targetIndex = selectedIndex + 1;
        System.out.println("handleMoveDown  " + (colorAdapter.getData().size()));
        if (selectedIndex % 2 == 0 && targetIndex <= colorAdapter.getData().size() - 1) {
            this.selectedIndex = targetIndex;
            Collections.swap(colorAdapter.getData(), selectedIndex, targetIndex);
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a bottom-row entry (odd index) can move up; it swaps with the entry above it, so index
     * 5 swaps with 4, and the range checks keep both indices inside the list.
     */
    private void moveUp() {
        int selectedIndex = colorAdapter.getCheckedIndex();
        int targetIndex = selectedIndex - 1;
        System.out.println("handleMoveUp  " + (colorAdapter.getData().size()));
        List<ColorPicketBean> data = colorAdapter.getData();
        int size = data.size();
        if ((selectedIndex + 1) % 2 == 0 && selectedIndex >= 0 && targetIndex >= 0 && selectedIndex < size && targetIndex < size) {
            this.selectedIndex = targetIndex;
            Collections.swap(data, selectedIndex, targetIndex);
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onMessage(PaletteCheckEvent paletteCheckEvent) {

        System.out.println("收到  =======PalettesCheckEvent=======  ");
        addOnLoad = false;
        selectedIndex = paletteCheckEvent.colorIndex;
        ColorPalettesModel.getInstance().loadCachedPalettes(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, clears the grid's item animations and drops the loaded
        // baseline.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (colorAdapter != null) {
            colorAdapter.clearAnimations(colorList);
        }
        originalColors = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // On tablets the picker takes 70% of the screen width, so 1600 px gives 1120 px, the edit
        // grid is fixed at 355 dp, and both custom views are invalidated so they redraw at the new
        // size.
        if (CommonUtil.isTablet(getContext())) {
            ViewGroup.LayoutParams layoutParams = cl_picker_layout.getLayoutParams();
            applyConstraints(newConfig.orientation);
            layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.7);
            cl_picker_layout.setLayoutParams(layoutParams);
            cs_sat.invalidate();
            ch_hue.invalidate();
            setEditWidth(DensityUtil2.dp2px(getActivity(), 355));
        } else if (CommonUtil.isTablet(getContext())) {
            ViewGroup.LayoutParams layoutParams = cl_picker_layout.getLayoutParams();
            applyConstraints(newConfig.orientation);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.4);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }

            cl_picker_layout.setLayoutParams(layoutParams);
            cs_sat.invalidate();
            ch_hue.invalidate();
            setEditWidth(DensityUtil2.dp2px(getActivity(), 355));
        }

        super.onConfigurationChanged(newConfig);
    }

    // 动态调整约束布局
    private void applyConstraints(int orientation) {
        // Starts from a clone of the root's current constraints, so only the edges changed below
        // differ.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl_root_layout);

        // Landscape puts the lower block to the right of the picker, top-aligned, at 40% of the
        // screen width; target id 0 is ConstraintSet.PARENT_ID, so those edges attach to the root.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时的约束
            constraintSet.clear(R.id.cl_picker_layout, ConstraintSet.RIGHT);
            constraintSet.clear(R.id.cl_down_layout, ConstraintSet.LEFT);
            constraintSet.constrainWidth(R.id.cl_down_layout, (int) (WindowUtil.getScreenWidth() * 0.4));
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.TOP, R.id.cl_picker_layout, ConstraintSet.TOP);
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.LEFT, R.id.cl_picker_layout, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时的约束
            constraintSet.clear(R.id.cl_down_layout, ConstraintSet.LEFT);
            // Portrait stacks the lower block under the picker at full width and pins the picker's
            // right edge to the root.
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.TOP, R.id.cl_picker_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.cl_picker_layout, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
            constraintSet.constrainWidth(R.id.cl_down_layout, ConstraintLayout.LayoutParams.MATCH_PARENT);
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
            constraintSet.connect(R.id.cl_down_layout, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);

        }

        constraintSet.applyTo(cl_root_layout);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logDebug("HSV", "onStop");
        // Clears the title bar listener installed by returnLoad, so the title bar stops calling
        // into this fragment once it is stopped.
        itb.setTitleBarListener(null);

    }

    @Override
    public void onPageChanged(int position) {
        // Position 0 switches the bar to hue mode and seeds it from the hue slider; any other
        // shape uses value mode seeded from the value slider's percent. The lock is hidden for
        // shapes 0 and 1, and the shape is stored for the next open.
        iv_color_type.setImageResource(imageResIds.get(position));
        ch_hue.setHueMode(position == 0, position == 0 ? sb_h.getProgress() : sb_v.getProgress());
        cs_sat.setShape(position);
        iv_lock.setVisibility(position == 0 || position == 1 ? View.GONE : View.VISIBLE);
        PreferenceUtil.setPickerShape(position);
    }

    @Override
    public void returnLoad(boolean addOnLoad) {
        // Edit mode hides the title bar; otherwise it shows a disabled confirm action. The back
        // handler writes palette changes and posts the color event only when the palette differs
        // from what was loaded.
        itb.setStatusBarColor(R.color.titlebar_color);
        if (editMode) {
            itb.setTitleBarVisibility(View.GONE);
        } else {
            itb.setTitleBarColor(R.color.titlebar_color);
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setPlusText(getString(R.string.confirm));
            itb.setPlusEnabled(false);

        }
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                if (editMode && hasPaletteChanged()) {
                    ColorPalettesModel.getInstance().updatePaletteColors(colorAdapter.getColors());
                    EventBusUtils.post(new ColorChangeEvent(currentColor, paletteIndex, selectedIndex));
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * The with* setters return this for chaining and must be called before the fragment loads.
     */
    public ColorPickerHSVFragment withAddOnLoad(boolean addOnLoad) {
        this.addOnLoad = addOnLoad;
        return this;
    }

    public ColorPickerHSVFragment withSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public ColorPickerHSVFragment withInitialColor(int color) {
        currentColor = color;
        return this;
    }

    public ColorPickerHSVFragment withEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public ColorPickerHSVFragment withPaletteIndex(int paletteIndex) {
        this.paletteIndex = paletteIndex;
        return this;
    }

    /**
     * Returns false outside edit mode and before a palette has loaded; otherwise any difference in
     * length or in any string at the same position counts, so reordering alone is a change.
     */
    private boolean hasPaletteChanged() {
        if (!editMode) {
            return false;
        }
        List<String> newColors = colorAdapter.getColors();
        if (originalColors == null || newColors == null) {
            return false;
        }
        if (originalColors.size() != newColors.size()) {
            return true;
        }
        for (int i = 0; i < originalColors.size(); i++) {
            if (!originalColors.get(i).equals(newColors.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The response's index picks which palette in its list this screen edits.
     */
    private int getPaletteIndex(DrawGetPaletteV2Response drawGetPaletteV2Response) {
        return drawGetPaletteV2Response.getIndex();
    }

    /**
     * Turns the selected palette's hex strings into opaque colors, sets the header title to the
     * palette name, and outside adapter edit mode appends one more entry, built with 0 and true,
     * after the colors.
     */
    private List<ColorPicketBean> buildColorList(DrawGetPaletteV2Response response) {
        System.out.println("buildDataList  " + response.getPaletteList().size() + "  " + colorAdapter.isEditMode() + "  " + getPaletteIndex(response));
        List<ColorPicketBean> mData = new ArrayList<>();
        PaletteListBean paletteListBean = response.getPaletteList().get(getPaletteIndex(response));
        List<String> colors = paletteListBean.getColorList();
        tv_title.setText(paletteListBean.getName());
        for (int i = 0; i < colors.size(); i++) {
            String colorHex = colors.get(i);
            byte[] colorBytes = ResourceUtils.hexStringToBytes(colorHex);
            // Bytes are signed in Java, so each is masked: byte -1 becomes 255.
            int color = Color.rgb(colorBytes[0] & 0xFF, colorBytes[1] & 0xFF, colorBytes[2] & 0xFF);
            mData.add(new ColorPicketBean(color, false));
        }
        if (!colorAdapter.isEditMode()) {
            mData.add(new ColorPicketBean(0, true));
        }
        return mData;
    }

    @Override
    public void onPaletteDetailLoaded(DrawGetPaletteV2Response drawGetPaletteV2Response) {
        System.out.println("onGetCurPaletteColor      " + drawGetPaletteV2Response.getIndex() + "  " + drawGetPaletteV2Response.getPaletteList().size());
        originalColors = drawGetPaletteV2Response.getPaletteList().get(getPaletteIndex(drawGetPaletteV2Response)).getColorList();
        colorAdapter.setNewData(buildColorList(drawGetPaletteV2Response));
        if (addOnLoad && colorAdapter.getItemCount() - 1 < colorAdapter.getMaxCount()) {
            colorAdapter.addColor(currentColor);
            // The new color sits just before the final item: with 6 items after adding, it is
            // index 4.
            selectedIndex = colorAdapter.getItemCount() - 2;
            GridLayoutManager layoutManager = (GridLayoutManager) colorList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(colorAdapter.getData().size() - 1, 0);
            setCurrentColor(currentColor);
        } else if (selectedIndex >= 0) {
            // The selected color is taken from the loaded hex list rather than from the adapter.
            if (originalColors != null && selectedIndex < originalColors.size()) {
                colorAdapter.selectColor(selectedIndex);
                GridLayoutManager layoutManager = (GridLayoutManager) colorList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                byte[] colorBytes = ResourceUtils.hexStringToBytes(originalColors.get(selectedIndex));
                int colorIntValue = Color.rgb(colorBytes[0] & 0xFF, colorBytes[1] & 0xFF, colorBytes[2] & 0xFF);
                setCurrentColor(colorIntValue);
            }
        } else {
            // A negative selectedIndex means no entry is selected, so the picker keeps the color
            // it was opened with.
            setCurrentColor(currentColor);
        }
    }
}
