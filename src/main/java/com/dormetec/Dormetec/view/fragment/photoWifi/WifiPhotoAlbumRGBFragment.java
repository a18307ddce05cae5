/*
 * Screen for viewing and editing a device's ambient-light settings: an effect icon grid, a
 * single-colour or multi-colour mode with a colour picker, an EQ switch, and sliders for
 * atmosphere and screen brightness. All ambient-light edits change one shared
 * WifiChannelGetAmbientLightResponse and pass the whole object to DiscoverModel.setAmbientLight.
 * Loaded state arrives in onAmbientLightLoaded, either directly or through EventBus, and replaces
 * that object. Screen brightness is handled separately, read through WifiChannelLcdModel and
 * written through WifiChannelModel. standardLoad must run before any other handler, because it
 * creates the response object and adapter that they use.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetAmbientLightResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdRGBColorPickerDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdRGBEffectAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoAlbumRGBView;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_album)
public class WifiPhotoAlbumRGBFragment extends BaseFragment implements IWifiPhotoAlbumRGBView, IWifiChannelFiveLcdRGBView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views are bound from R.layout.fragment_wifi_photo_album by xUtils annotation injection, so
     * they are only usable after the layout is inflated.
     */
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_effect_list)
    RecyclerView rv_effect_list;

    @ViewInject(R.id.ss_screen_brightness)
    AppCompatSeekBar ss_screen_brightness;
    @ViewInject(R.id.ss_atmosphere_brightness)
    AppCompatSeekBar ss_atmosphere_brightness;
    @ViewInject(R.id.ub_eq)
    UISwitchButton ub_eq;
    @ViewInject(R.id.tv_color_mode_type_title)
    TextView tv_color_mode_type_title;
    @ViewInject(R.id.tv_color)
    TextView tv_color;
    @ViewInject(R.id.iv_color_type)
    ImageView iv_color_type;

    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;

    @ViewInject(R.id.cl_bottom_layout)
    ConstraintLayout cl_bottom_layout;
    @ViewInject(R.id.cl_color_layout)
    ConstraintLayout cl_color_layout;
    @ViewInject(R.id.cl_screen_brightness_layout)
    ConstraintLayout cl_screen_brightness_layout;
    @ViewInject(R.id.cl_eq_bg_layout)
    ConstraintLayout cl_eq_bg_layout;

    /**
     * Shows the eight effect icons and tracks which position is highlighted; standardLoad creates
     * it.
     */
    private WifiChannelFiveLcdRGBEffectAdapter effectAdapter;
    /**
     * Working copy of the ambient-light state; user edits change it and then send the whole
     * object, so fields not being edited are re-sent with their last known values.
     */
    private WifiChannelGetAmbientLightResponse ambientLightResponse;
    /**
     * Kept so the next refreshItemDecoration call can remove it before adding a new one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * True only while onAmbientLightLoaded sets the EQ switch, so the switch listener does not
     * send the loaded value straight back.
     */
    private boolean isApplyingLoadedEq;

    @Override
    public void returnLoad(boolean isSuccess) {
        // Runs whatever isSuccess is: the title bar is always shown with this screen's title and
        // the plus button is hidden.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.wifi_photo_album_rgb_fragment_title));
        itb.setPlusVisibility(View.GONE);
    }
    private void refreshItemDecoration() {
        rv_effect_list.getItemDecorationCount();
        // Drops the decoration from the previous call; without this each rotation would stack
        // another 15dp left and 10dp bottom offset on every grid cell.
        rv_effect_list.removeItemDecoration(itemDecoration);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtil2.dp2px(getContext(), 15);
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10);
            }
        };
        rv_effect_list.addItemDecoration(itemDecoration);
    }

    /**
     * Gives a layout a solid fill with rounded corners; the radius is converted from dp to pixels
     * so it looks the same at any screen density.
     */
    private void applyRoundedBackground(ConstraintLayout target, int radiusDp, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        target.setBackground(gd);
    }

    private void applyTextBackground(TextView target, int radiusDp, int strokeColor, int fillColor) {
        GradientDrawable gd = new GradientDrawable();
        // The 3dp stroke draws the outline ring around the colour swatch, and fillColor fills the
        // inside.
        gd.setStroke(DensityUtil2.dp2px(getContext(), 3), strokeColor);
        gd.setColor(fillColor);
        gd.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        target.setBackground(gd);
    }

    private void updateRootLayoutWidth(boolean isLandscape) {
        // Phones keep the width from the layout; only tablets switch between the fixed landscape
        // and portrait widths from WindowUtil.
        if (!CommonUtil.isTablet(getContext())) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = cl_root_layout.getLayoutParams();
        if (isLandscape) {
            layoutParams.width = WindowUtil.getLandscapeWidth();
        } else {
            layoutParams.width = WindowUtil.getPortraitWidth();
        }
        cl_root_layout.setLayoutParams(layoutParams);
    }

    /**
     * Reads the ambientLightResponse field, not a parameter, so the field must already be set;
     * standardLoad creates it before the first call. Both branches return eight icons, which the
     * 4-column grid shows as two rows of four.
     */
    private List<Integer> buildEffectIconList() {
        System.out.println("buildEffectList       "+ambientLightResponse.getColorCycle());
        List<Integer> urls = new ArrayList<>();
        // colorCycle 1 (multi-colour) selects one icon set; any other value, including 0, selects
        // the other set.
        if (ambientLightResponse.getColorCycle() == 1) {
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_9);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_10);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_11);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_12);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_13);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_14);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_15);
        } else {
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_16);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_2);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_3);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_4);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_5);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_6);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_7);
            urls.add(R.drawable.wifi_photo_album_rgb_fragment_value_8);
        }


        return urls;
    }

    /**
     * colorCycle 0 shows the single-colour swatch and title, and any other value shows the
     * multi-colour image. The effect list is rebuilt because the icon set depends on the same
     * colorCycle value. persistRemoteState is false when showing loaded data, so loaded state is
     * not sent straight back.
     */
    private void updateColorModeView(WifiChannelGetAmbientLightResponse response, boolean persistRemoteState) {
        if (response.getColorCycle() == 0) {
            // A null or empty colour falls back to white; a non-empty string that Color.parseColor
            // cannot read throws IllegalArgumentException.
            int tempColor = TextUtils.isEmpty(response.getColor()) ? Color.WHITE : Color.parseColor(response.getColor());
            applyTextBackground(tv_color, 20, Color.parseColor("#ACB1F4"), tempColor);
            tv_color_mode_type_title.setText(getString(R.string.text_temp_mode_title));
            iv_color_type.setImageResource(R.drawable.ico_wifi_fivelcd_color_twinkling);
            // The type icon is drawn over the chosen colour, so the icon shows that colour;
            // multi-colour mode clears it to transparent.
            iv_color_type.setBackgroundColor(tempColor);
        } else {
            tv_color.setBackgroundResource(R.drawable.ic_wifi_fivelcd_rgb_color_multiple);
            tv_color_mode_type_title.setText(getString(R.string.text_rgb_mode_title));
            iv_color_type.setImageResource(R.drawable.ico_wifi_fivelcd_color_rgb);
            iv_color_type.setBackgroundColor(Color.TRANSPARENT);
        }
        effectAdapter.setNewData(buildEffectIconList());
        if (persistRemoteState) {
            DiscoverModel.getInstance().setAmbientLight(response);
        }
    }

    private void initView() {
        applyRoundedBackground(cl_bottom_layout, 8, Color.parseColor("#1C1D24"));
        applyRoundedBackground(cl_color_layout, 12, Color.parseColor("#1C1D24"));
        applyRoundedBackground(cl_screen_brightness_layout, 12, Color.parseColor("#1C1D24"));
        applyRoundedBackground(cl_eq_bg_layout, 12, Color.parseColor("#1C1D24"));
    }

    @Event({R.id.wifi_photo_album_rgb_fragment_value,R.id.wifi_photo_album_rgb_fragment_value_3,R.id.wifi_photo_album_rgb_fragment_value_2,R.id.tv_color})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_color:
                WifiChannelFiveLcdRGBColorPickerDialog wifiChannelFiveLcdRGBColorPickerDialog=new WifiChannelFiveLcdRGBColorPickerDialog();
                // The picker opens on the current colour (white if none is stored) and in
                // multi-colour mode when colorCycle is 1; the fragment passes itself to init.
                wifiChannelFiveLcdRGBColorPickerDialog.init(this, TextUtils.isEmpty(ambientLightResponse.getColor())? Color.WHITE: Color.parseColor(ambientLightResponse.getColor()),ambientLightResponse.getColorCycle() == 1);
                wifiChannelFiveLcdRGBColorPickerDialog.show(this.getChildFragmentManager(), "");
                break;
        }
    }

    @Override
    public void setRgbState(int color, boolean isMultiColor) {
        // Maps the picker's boolean onto the 1/0 colorCycle value. In multi-colour mode the
        // previous single colour is left stored. Example: picking red in single mode stores
        // colorCycle 0 and red's hex string, then sends both.
        int multiColorMode = isMultiColor ? 1 : 0;
        ambientLightResponse.setColorCycle(multiColorMode);
        if (!isMultiColor){
            ambientLightResponse.setColor(ColorUtils.toHexString(color));
        }
        updateColorModeView(ambientLightResponse, true);
    }

    @Override
    public void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response) {
    }

    @Override
    public void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response) {
        if (response != null) {
            // A programmatic setProgress does not call onStopTrackingTouch, so showing the loaded
            // brightness does not send it back through WifiChannelModel.
            ss_screen_brightness.setProgress(response.getBrightness());
        }
    }

    @Override
    public void onAmbientLightLoaded(WifiChannelGetAmbientLightResponse response) {
        if (response != null) {
            // The loaded object becomes the new working copy, so later edits build on the device's
            // reported state.
            ambientLightResponse = response;

            // The flag is set around setChecked because changing the checked state runs the
            // listener registered in standardLoad.
            isApplyingLoadedEq = true;
            ub_eq.setChecked(response.getEqOnOff() == 1);
            isApplyingLoadedEq = false;
            ss_atmosphere_brightness.setProgress(response.getBrightness());
            // The highlighted grid cell is the loaded selectEffect index, counted from 0 in the
            // order buildEffectIconList adds icons.
            effectAdapter.setSelectedPosition(response.getSelectEffect());
            updateColorModeView(response, false);

        }

        // Runs even when the response is null, so the pull-to-refresh spinner always stops.
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only tablets change their layout here: the root width changes for the new orientation,
        // the item decoration is rebuilt, and the grid is redrawn with the new width.
        if (CommonUtil.isTablet(getContext())) {
            updateRootLayoutWidth(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            refreshItemDecoration();
            effectAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onDestroy() {
        // Matches registerIfNeeded in standardLoad, so the bus holds no reference to the fragment
        // after it is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Each subscriber runs on the main thread because its handler updates views, and each only
     * forwards the event to the matching view callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetRGBInfoResponse response) {
        onRgbInfoLoaded(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetClockInfoResponse response) {
        onRgbClockInfoLoaded(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetAmbientLightResponse response) {
        onAmbientLightLoaded(response);
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is turned off only in onAmbientLightLoaded.
        DiscoverModel.getInstance().loadAmbientLight(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        // Asks for clock info on every resume so onRgbClockInfoLoaded can update the
        // screen-brightness slider.
        WifiChannelLcdModel.getInstance().getClockInfo(this);
        super.onResume();
    }

    @Override
    protected void standardLoad() {
        // Registers before the first load request at the end of this method, so a result posted on
        // the bus can reach this fragment.
        EventBusUtils.registerIfNeeded(this);
        initView();
        updateRootLayoutWidth(WindowUtil.isLandscape());
        // Must come before refreshItemDecoration and buildEffectIconList, and before any listener
        // below can fire, because they all read this field.
        ambientLightResponse=new WifiChannelGetAmbientLightResponse();
        refreshItemDecoration();
        sl_refresh_layout.setColorSchemeResources(
                R.color.color_more_1,
                R.color.color_more_2,
                R.color.color_more_3
        );
        effectAdapter = new WifiChannelFiveLcdRGBEffectAdapter();
        effectAdapter.setNewData(buildEffectIconList());
        rv_effect_list.setLayoutManager( new GridLayoutManager(getContext(), 4));
        effectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position becomes both the highlighted cell and the selectEffect
                // index that is sent.
                effectAdapter.setSelectedPosition(position);
                ambientLightResponse.setSelectEffect(position);
                DiscoverModel.getInstance().setAmbientLight(ambientLightResponse);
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
                // Sends only when the finger is lifted, so one drag makes one call instead of one
                // per progress step.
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
                // Stores the brightness on the shared response and sends the whole object, again
                // only when the drag ends.
                ambientLightResponse.setBrightness(seekBar.getProgress());
                DiscoverModel.getInstance().setAmbientLight(ambientLightResponse);
            }
        });
        ub_eq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the change made by onAmbientLightLoaded; only user toggles are sent, as 1
                // for on and 0 for off.
                if (isApplyingLoadedEq) {
                    return;
                }
                ambientLightResponse.setEqOnOff(isChecked ? 1 : 0);
                DiscoverModel.getInstance().setAmbientLight(ambientLightResponse);
            }
        });
        sl_refresh_layout.setOnRefreshListener(this);
        // Shows the spinner during the first load; onAmbientLightLoaded hides it.
        sl_refresh_layout.setRefreshing(true);
        DiscoverModel.getInstance().loadAmbientLight(this);
    }
}
