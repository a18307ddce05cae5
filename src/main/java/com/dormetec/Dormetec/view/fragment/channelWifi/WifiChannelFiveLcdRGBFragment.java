/*
 * Shows and edits a Wi-Fi LCD device's RGB lighting: an on/off switch, screen and atmosphere
 * brightness sliders, three light-zone tabs (all, border, background), a grid of effect icons and
 * a color swatch. All RGB edits go into the one shared rgbInfo object. Each control changes a
 * field and then sends the whole object through WifiChannelLcdModel.setRGBInfo. Screen brightness
 * is the exception and goes through WifiChannelModel.setBrightness. standardLoad wires the views
 * and asks for the RGB info with the refresh spinner running. Loaded data arrives either directly
 * or through the EventBus subscribers, and onRgbInfoLoaded then replaces rgbInfo and redraws.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.LightListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdRGBEffectAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_five_lcd_rgb)
public class WifiChannelFiveLcdRGBFragment extends BaseFragment implements IWifiChannelFiveLcdRGBView, SwipeRefreshLayout.OnRefreshListener {


    /**
     * xUtils binds this handler to the five listed view ids. Each tab case writes the new zone
     * index into rgbInfo before calling selectLightTab, because selectLightTab restores the effect
     * for rgbInfo's stored index rather than for its argument. The whole state is then sent.
     */
    @Event(value = {R.id.tv_light_all, R.id.tv_light_border, R.id.tv_light_background, R.id.tv_color, R.id.iv_lcd_rgb_tips_close})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_light_all:
                rgbInfo.setSelectLightIndex(0);
                selectLightTab(0);
                WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
                break;
            case R.id.tv_light_border:
                rgbInfo.setSelectLightIndex(1);
                selectLightTab(1);
                WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
                break;
            case R.id.tv_light_background:
                rgbInfo.setSelectLightIndex(2);
                selectLightTab(2);
                WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
                break;
            case R.id.tv_color:
                WifiChannelFiveLcdRGBColorPickerDialog dialog = new WifiChannelFiveLcdRGBColorPickerDialog();
                // The picker is seeded with the stored color, or with -1 when that string is
                // empty; as an ARGB int, -1 is opaque white. A colorCycle of 1 turns the picker's
                // cycle flag on.
                dialog.init(this, TextUtils.isEmpty(rgbInfo.getColor()) ? -1 : Color.parseColor(rgbInfo.getColor()), rgbInfo.getColorCycle() == 1 ? true : false);
                dialog.show(getChildFragmentManager(), "");
                break;
            case R.id.iv_lcd_rgb_tips_close:
                // Writing false keeps the tips panel hidden on later loads, since standardLoad
                // reads this same key.
                PreferenceUtil.putBoolean("LCD_RGB_TIPS_SHOW", false);
                cl_tips_layout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Takes a color and a cycle flag and stores the flag as 1 or 0. With cycling on, the swatch
     * shows the cycle background and the stored hex color is left unchanged. With cycling off, the
     * swatch is painted with the color and the color is stored as a hex string.
     */
    @Override
    public void setRgbState(int color, boolean open) {
        rgbInfo.setColorCycle(open ? 1 : 0);
        if (open) {
            tv_color.setBackgroundResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_background_resource);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text));
        } else {
            setTabStyle(tv_color, 20, Color.parseColor("#ACB1F4"), color);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text_2));
            // This hex string is what updateColorView later feeds to Color.parseColor, so it must
            // stay in a format that call accepts.
            rgbInfo.setColor(ColorUtils.toHexString(color));
        }
        WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
    }

    /**
     * Holds the decoration added last so that refreshItemDecoration can remove it before adding a
     * new one. Without it, the offsets would pile up on every rebuild.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    // Effect icons for the selected light zone (0 all, 1 border, 2 background)
    private List<Integer> getEffectIconIds(int selectedIndex) {
        // A list position is the effect index stored in LightListItem.selectEffect (see
        // onItemClick), so reordering these entries changes which effect a saved index points to.
        // The background zone gets its own order of 12 icons.
        List<Integer> list = new ArrayList<>();
        if (selectedIndex == 2) {
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_6);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_9);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_11);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_10);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_12);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_2);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_5);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_13);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_14);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_15);
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_7);
            return list;
        }
        // The all and border zones share these 12 icons and differ only in the sixth slot (index
        // 5).
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_9);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_10);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_11);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_12);
        if (selectedIndex == 1) {
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_8);
        } else {
            list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_13);
        }
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_14);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_15);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_16);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_2);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_3);
        list.add(R.drawable.wifi_channel_five_lcd_rgb_fragment_value_4);
        return list;
    }

    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.ub_light_switch)
    UISwitchButton ub_light_switch;

    @ViewInject(R.id.cl_mid_layout)
    ConstraintLayout cl_mid_layout;

    @ViewInject(R.id.ss_screen_brightness)
    AppCompatSeekBar ss_screen_brightness;

    @ViewInject(R.id.ss_atmosphere_brightness)
    AppCompatSeekBar ss_atmosphere_brightness;

    @ViewInject(R.id.rv_effect_list)
    RecyclerView rv_effect_list;

    @ViewInject(R.id.tv_light_all)
    TextView tv_light_all;

    @ViewInject(R.id.tv_light_border)
    TextView tv_light_border;

    @ViewInject(R.id.tv_light_background)
    TextView tv_light_background;

    @ViewInject(R.id.iv_image)
    ImageView iv_image;

    @ViewInject(R.id.tv_color)
    TextView tv_color;

    @ViewInject(R.id.cl_bottom_layout)
    ConstraintLayout cl_bottom_layout;

    @ViewInject(R.id.cl_screen_brightness_layout)
    ConstraintLayout cl_screen_brightness_layout;

    @ViewInject(R.id.cl_color_layout)
    ConstraintLayout cl_color_layout;

    @ViewInject(R.id.cl_tips_layout)
    ConstraintLayout cl_tips_layout;

    @ViewInject(R.id.tv_color_mode_type_title)
    TextView tv_color_mode_type_title;

    /**
     * Created in standardLoad. selectLightTab, onRgbInfoLoaded and onConfigurationChanged all use
     * it, so those paths depend on standardLoad having run first.
     */
    private WifiChannelFiveLcdRGBEffectAdapter effectAdapter;

    /**
     * Reloads the icon set for the given zone, restores that zone's saved effect and the color
     * swatch from rgbInfo, and then restyles the three tabs. The chosen tab gets white text and a
     * #96979A stroke. The others get grey text and a stroke equal to their fill, which hides the
     * border. The preview image changes to match the zone.
     */
    private void selectLightTab(int selectedIndex) {
        effectAdapter.setNewData(getEffectIconIds(selectedIndex));
        // Restoring needs exactly three light entries, one per tab. With any other count the grid
        // keeps whatever selection it already had.
        if (rgbInfo != null && rgbInfo.getLightList() != null && rgbInfo.getLightList().size() == 3) {
            // Only the upper bound is checked here; onRgbInfoLoaded also checks that the index is
            // not negative.
            if (rgbInfo.getSelectLightIndex() < rgbInfo.getLightList().size()) {
                LightListItem lightListItem = rgbInfo.getLightList().get(rgbInfo.getSelectLightIndex());
                effectAdapter.setSelectedPosition(lightListItem.getSelectEffect());
            }
            updateColorView(rgbInfo);
        }
        switch (selectedIndex) {
            case 0:
                tv_light_all.setTextColor(Color.WHITE);
                setTabStyle(tv_light_all, 21, Color.parseColor("#96979A"), Color.parseColor("#2E2F35"));
                tv_light_border.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_border, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                tv_light_background.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_background, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                iv_image.setImageResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_image_resource);
                break;
            case 1:
                tv_light_all.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_all, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                tv_light_border.setTextColor(Color.WHITE);
                setTabStyle(tv_light_border, 21, Color.parseColor("#96979A"), Color.parseColor("#2E2F35"));
                tv_light_background.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_background, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                iv_image.setImageResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_image_resource_3);
                break;
            case 2:
                tv_light_all.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_all, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                tv_light_border.setTextColor(Color.parseColor("#A5A5A5"));
                setTabStyle(tv_light_border, 21, Color.parseColor("#2E2F35"), Color.parseColor("#2E2F35"));
                tv_light_background.setTextColor(Color.WHITE);
                setTabStyle(tv_light_background, 21, Color.parseColor("#96979A"), Color.parseColor("#2E2F35"));
                iv_image.setImageResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_image_resource_2);
                break;
        }

    }

    /**
     * Builds a rounded rectangle with a 3dp stroke. The corner radius is given in dp and converted
     * to pixels; the tabs use 21dp and the color swatch uses 20dp.
     */
    private void setTabStyle(TextView textView, int cornorDp, int strokeColor, int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtil2.dp2px(getContext(), 3), strokeColor);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), cornorDp));
        textView.setBackground(gradientDrawable);
    }

    /**
     * Gives each grid cell a 15dp left offset and a 10dp bottom offset. The new decoration is
     * built after the old one is removed, so only one stays attached.
     */
    private void refreshItemDecoration() {
        int itemDecorationCount = rv_effect_list.getItemDecorationCount();
        rv_effect_list.removeItemDecoration(itemDecoration);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil2.dp2px(getContext(), 15);
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10);
            }
        };
        rv_effect_list.addItemDecoration(itemDecoration);
    }


    /**
     * Same idea as setTabStyle but with a fill only and no stroke; it is used for the dark panel
     * backgrounds.
     */
    private void setLayoutBackground(ConstraintLayout layout, int corner, int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), corner));
        layout.setBackground(gradientDrawable);
    }

    /**
     * Only tablets get an explicit root width, chosen by orientation from WindowUtil. On phones
     * the layout keeps the width it was inflated with.
     */
    private void applyScreenWidth(boolean landscape) {
        if (!CommonUtil.isTablet(getContext())) {
            return;
        }
        ViewGroup.LayoutParams params = cl_root_layout.getLayoutParams();
        if (landscape) {
            params.width = WindowUtil.getLandscapeWidth();
        } else {
            params.width = WindowUtil.getPortraitWidth();
        }
        cl_root_layout.setLayoutParams(params);
    }

    /**
     * A colorCycle of 0 means a fixed color: the swatch is painted with the stored hex, or white
     * when the string is empty, and the fixed-color title is shown. Any other value shows the
     * cycle background and title. This mirrors setRgbState but reads from the response.
     */
    private void updateColorView(WifiChannelGetRGBInfoResponse rgbInfo) {
        if (rgbInfo.getColorCycle() == 0) {
            int color = TextUtils.isEmpty(rgbInfo.getColor()) ? Color.WHITE : Color.parseColor(rgbInfo.getColor());
            setTabStyle(tv_color, 20, Color.parseColor("#ACB1F4"), color);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text_2));
        } else {
            tv_color.setBackgroundResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_background_resource);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text));
        }
    }

    /**
     * Paints the four panels the same dark fill: 8dp corners for the mid and bottom panels and
     * 12dp corners for the color and screen-brightness panels.
     */
    private void initView() {


        setLayoutBackground(cl_mid_layout, 8, Color.parseColor("#1C1D24"));
        setLayoutBackground(cl_bottom_layout, 8, Color.parseColor("#1C1D24"));
        setLayoutBackground(cl_color_layout, 12, Color.parseColor("#1C1D24"));
        setLayoutBackground(cl_screen_brightness_layout, 12, Color.parseColor("#1C1D24"));
    }

    /**
     * The single mutable copy of the device's RGB state. It starts as an empty object in
     * standardLoad and is replaced whole by each loaded response. Every push sends the entire
     * object, so untouched fields go out as they stand.
     */
    private WifiChannelGetRGBInfoResponse rgbInfo;

    @Override
    public void onResume() {
        // Clock info is requested on every resume, and only its brightness is used (see
        // onRgbClockInfoLoaded).
        WifiChannelLcdModel.getInstance().getClockInfo(this);
        super.onResume();
    }

    @Override
    public void returnLoad(boolean bInit) {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The order matters here. rgbInfo must exist before any listener can fire, effectAdapter must
     * exist before selectLightTab(0), and the EventBus is registered first so that posted
     * responses have a receiver.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        initView();
        applyScreenWidth(WindowUtil.isLandscape());
        // An empty object gives the handlers a non-null target before the first load.
        // selectLightTab(0) below restores an effect and color only if this object already has a
        // three-entry light list.
        rgbInfo = new WifiChannelGetRGBInfoResponse();
        refreshItemDecoration();

        sl_refresh_layout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
        effectAdapter = new WifiChannelFiveLcdRGBEffectAdapter();
        // Four columns, so a 12-icon set fills three rows.
        rv_effect_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        effectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight moves even when no light list is loaded, but the choice is stored
                // and sent only when all three zones are present. It is written to the zone at
                // rgbInfo's stored index.
                effectAdapter.setSelectedPosition(position);
                if (rgbInfo != null && rgbInfo.getLightList() != null && rgbInfo.getLightList().size() == 3) {
                    LightListItem lightListItem = rgbInfo.getLightList().get(rgbInfo.getSelectLightIndex());
                    lightListItem.setSelectEffect(position);
                    updateColorView(rgbInfo);
                    WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
                }

            }
        });
        rv_effect_list.setAdapter(effectAdapter);
        ss_screen_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Screen brightness goes through WifiChannelModel rather than the RGB info. It is
                // sent only when the finger lifts, so dragging does not send a request for every
                // step.
                WifiChannelModel.getInstance().setBrightness(seekBar.getProgress());
            }
        });
        ss_atmosphere_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Atmosphere brightness is part of the RGB info and is sent with the rest of the
                // state when the slider is released.
                rgbInfo.setBrightness(seekBar.getProgress());
                WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
            }
        });
        ub_light_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is stored as 1 or 0, matching the check onRgbInfoLoaded uses to
                // set the switch.
                rgbInfo.setKeyOnOff(isChecked ? 1 : 0);
                WifiChannelLcdModel.getInstance().setRGBInfo(rgbInfo);
            }
        });
        cl_tips_layout.setVisibility(PreferenceUtil.getBoolean("LCD_RGB_TIPS_SHOW") ? View.VISIBLE : View.GONE);
        sl_refresh_layout.setOnRefreshListener(this);

        // Starts with the all tab and shows the spinner. onRgbInfoLoaded turns the spinner off
        // whether or not a response arrives.
        selectLightTab(0);
        sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().getRGBInfo(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets react to rotation. The root width is recomputed, the decoration is rebuilt,
        // and the adapter rebinds so the cells are measured again at the new width.
        if (CommonUtil.isTablet(getContext())) {
            boolean landscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            applyScreenWidth(landscapeMode);
            refreshItemDecoration();
            effectAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Balances the registerIfNeeded call in standardLoad so the destroyed fragment stops
        // receiving events.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /**
     * Responses posted on the EventBus reach the same handler as direct callbacks, on the main
     * thread, because the views are touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetRGBInfoResponse response) {
        onRgbInfoLoaded(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetClockInfoResponse response) {
        onRgbClockInfoLoaded(response);
    }

    @Override
    public void onRefresh() {
        WifiChannelLcdModel.getInstance().getRGBInfo(this);
    }

    @Override
    public void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response) {
        if (response != null) {
            rgbInfo = response;
            selectLightTab(response.getSelectLightIndex());
            // The light list is indexed only when the selected index is within its range.
            if (response.getLightList() != null && response.getSelectLightIndex() >= 0 && response.getSelectLightIndex() < response.getLightList().size()) {
                LightListItem lightListItem = response.getLightList().get(response.getSelectLightIndex());
                effectAdapter.setSelectedPosition(lightListItem.getSelectEffect());
            }
            ub_light_switch.setChecked(response.getKeyOnOff() == 1 ? true : false);
            // The atmosphere slider shows the response's brightness. The screen slider is set from
            // clock info instead.
            ss_atmosphere_brightness.setProgress(response.getBrightness());
            updateColorView(response);
        }
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response) {
        if (response != null) {
            ss_screen_brightness.setProgress(response.getBrightness());
        }
    }
}
