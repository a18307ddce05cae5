/*
 * Fragment for configuring the eSport device's lighting and sound. One EqualizerSettings instance
 * holds the effect index, brightness, audio-answer flag, color mode and RGB values. Every control
 * writes its field into that instance and then sends the whole object through CmdManager. A sticky
 * EqualizerSettings event replaces the instance and redraws the controls. The equalizer preset is
 * handled apart from the settings: it goes out as an EqualizerInfo, and its name is shown from
 * effectNames, whose index order must match the preset numbers.
 */
package com.dormetec.Dormetec.view.fragment.eSport;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerSettings;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdRGBColorPickerDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.eSport.adapter.ESportRgbAdapter;
import com.dormetec.Dormetec.view.fragment.eSport.view.IESportEqualizerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_e_sport_config)
public class ESportConfigFragment extends BaseFragment implements IWifiChannelFiveLcdRGBView, IESportEqualizerView {

    @ViewInject(R.id.rv_effect_list)
    RecyclerView rv_effect_list;

    @ViewInject(R.id.cl_voice_layout)
    ConstraintLayout cl_voice_layout;

    @ViewInject(R.id.cl_color_layout)
    ConstraintLayout cl_color_layout;

    @ViewInject(R.id.tv_color)
    TextView tv_color;

    @ViewInject(R.id.ub_audio_answer)
    UISwitchButton ub_audio_answer;

    @ViewInject(R.id.tv_equalizer_context)
    TextView tv_equalizer_context;

    @ViewInject(R.id.sb_brightness)
    AppCompatSeekBar sb_brightness;

    @ViewInject(R.id.tv_bar_title)
    TextView tv_bar_title;

    @ViewInject(R.id.tv_color_mode_type_title)
    TextView tv_color_mode_type_title;

    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Preset display names indexed by preset number. Entry 0 and entry 1 use the same strings, in
     * the same order, as ESportEqualizerFragment's list, so an index from either side maps to the
     * same name.
     */
    private List effectNames = new ArrayList();

    /**
     * Sends a fresh EqualizerInfo that carries only the chosen preset, then shows its name. The
     * preset must be 0 or 1, because effectNames holds two entries and get throws for any other
     * index.
     */
    private void applyEqualizer(int preset) {
        EqualizerInfo playInfo = new EqualizerInfo();
        playInfo.preset = preset;
        CmdManager.sendEqualizerInfo(playInfo);
        tv_equalizer_context.setText((CharSequence) this.effectNames.get(playInfo.preset));
    }

    /**
     * Draws a rounded background with a fixed 3dp border. Both the border and cornerDp are
     * converted to pixels for the current screen density.
     */
    private void setRoundedStrokeBackground(TextView view, int cornerDp, int strokeColor, int fillColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(DensityUtil2.dp2px(getContext(), 3.0f), strokeColor);
        bg.setColor(fillColor);
        bg.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        view.setBackground(bg);
    }

    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Removes the previous decoration before adding the new one. Without this, repeated calls
     * would stack the offsets and widen the gaps each time.
     */
    private void setupItemDecoration() {
        rv_effect_list.getItemDecorationCount();
        rv_effect_list.removeItemDecoration(itemDecoration);
        itemDecoration  = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each grid cell gets 10dp of space on its left and 15dp below it.
                outRect.left = DensityUtil2.dp2px(getContext(),10);
                outRect.bottom = DensityUtil2.dp2px(getContext(),15);
            }
        };
        rv_effect_list.addItemDecoration(itemDecoration);
    }

    private void setRoundedBackground(ConstraintLayout view, int cornerDp, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        view.setBackground(bg);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReConnect)
    {
    }

    private ESportRgbAdapter rgbAdapter;
    @Override
    protected void standardLoad() {
        // Index 0 is discover_main_fragment_value_2 and index 1 is discover_main_fragment_value.
        // This order defines which name each preset number shows.
        effectNames.add(ResourceUtils.getStringRes(R.string.discover_main_fragment_value_2));
        effectNames.add(ResourceUtils.getStringRes(R.string.discover_main_fragment_value));
        sl_refresh_layout.setEnabled(false);
        // 圆角背景
        setRoundedBackground(cl_color_layout, 12, android.graphics.Color.parseColor("#1C1D24"));
        setRoundedBackground(cl_voice_layout, 12, android.graphics.Color.parseColor("#1C1D24"));

        rgbAdapter = new ESportRgbAdapter();
        setupItemDecoration();
        // Three columns, so the 16 effect icons fill six rows, the last one holding a single icon.
        rv_effect_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rgbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rgbAdapter.setSelectedPosition(position);
                // The clicked grid position becomes the effect index directly. Positions 0–15
                // follow the order in getEffectIconIds.
                settings.effectIndex =position;
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        rv_effect_list.setAdapter(rgbAdapter);
        rgbAdapter.setNewData(getEffectIconIds());

        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is sent only when the drag ends, so one drag produces a single
                // command instead of one per progress step.
                settings.brightness = seekBar.getProgress();
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        ub_audio_answer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as an int: checked is 1, unchecked is 0.
                settings.audioAnswer = isChecked ?1:0;
                CmdManager.sendEqualizerSettings(settings);
            }
        });
        // Registration comes last because a sticky EqualizerSettings already posted is delivered
        // as soon as the fragment registers. refreshSettings then needs rgbAdapter and the
        // listeners already set up.
        EventBusUtils.registerIfNeeded(this);
    }

    ///////////////////颜色相关//////////////////////
    ///////////////////start///////////////////////
    @Override
    public void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response) {

    }

    /**
     * Receives the color picker's result. Auto mode keeps the previously stored RGB values and
     * only switches the swatch to the auto drawable. Manual mode splits the color into channels;
     * for example, 0xFFFF3366 gives red 255, green 51 and blue 102.
     */
    @Override
    public void setRgbState(int color, boolean isAuto) {
        if(isAuto){
            tv_color.setBackgroundResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_background_resource);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text));
        }else {
            settings.red = Color.red(color);
            settings.green = Color.green(color);
            settings.blue = Color.blue(color);
            setRoundedStrokeBackground(tv_color, 20,  android.graphics.Color.parseColor("#ACB1F4"),color);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text_2));
        }
        // colorMode is 1 for auto and 0 for manual. refreshSettings and the picker launch in
        // mClick read it with the same meaning.
        settings.colorMode = isAuto?1:0;
        CmdManager.sendEqualizerSettings(settings);
    }

    @Override
    public void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response) {

    }
    /**
     * Shared settings sent by every control. onMessageEvent swaps in the posted object itself, so
     * later control changes modify that same instance.
     */
    private EqualizerSettings settings = new EqualizerSettings();

    /**
     * Icons for the effect grid, one per effect index. Changing the order or count changes which
     * effectIndex each cell sends.
     */
    private List getEffectIconIds() {
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(R.drawable.group5));
        arrayList.add(Integer.valueOf(R.drawable.home_itme_left_top_shape));
        arrayList.add(Integer.valueOf(R.drawable.home_itme_right_bottom_shape));
        arrayList.add(Integer.valueOf(R.drawable.home_itme_right_top_shape));
        arrayList.add(Integer.valueOf(R.drawable.hot_1_bg_selector));
        arrayList.add(Integer.valueOf(R.drawable.hot_2_bg_selector));
        arrayList.add(Integer.valueOf(R.drawable.hot_3_bg_selector));
        arrayList.add(Integer.valueOf(R.drawable.hot_4_bg_selector));
        arrayList.add(Integer.valueOf(R.drawable.ic_arrow_back));
        arrayList.add(Integer.valueOf(R.drawable.group_2));
        arrayList.add(Integer.valueOf(R.drawable.group_21));
        arrayList.add(Integer.valueOf(R.drawable.group_3));
        arrayList.add(Integer.valueOf(R.drawable.group_31));
        arrayList.add(Integer.valueOf(R.drawable.group_5));
        arrayList.add(Integer.valueOf(R.drawable.home_banner_shape));
        arrayList.add(Integer.valueOf(R.drawable.home_itme_left_bottom_shape));
        return arrayList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EqualizerSettings settings) {
        // Keeps a reference to the posted event object rather than a copy.
        this.settings = settings;
        refreshSettings();
    }

    /**
     * Pushes the current settings into the views. This is the reverse of the listeners, which push
     * the views into the settings.
     */
    private void refreshSettings() {
        rgbAdapter.setSelectedPosition(settings.effectIndex);
        ub_audio_answer.setClick(false);
        ub_audio_answer.setChecked(this.settings.audioAnswer == 1);
        // setProgress does not fire onStopTrackingTouch, so updating the slider here does not send
        // a brightness command back.
        sb_brightness.setProgress(this.settings.brightness);
        // Manual mode rebuilds the swatch color from the stored channels, matching the non-auto
        // branch of setRgbState.
        if(this.settings.colorMode == 0)
        {
            int color = Color.rgb(this.settings.red, this.settings.green, this.settings.blue);
            setRoundedStrokeBackground(tv_color, 20,  android.graphics.Color.parseColor("#ACB1F4"),color);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text_2));
        }else {
            tv_color.setBackgroundResource(R.drawable.wifi_channel_five_lcd_rgb_fragment_background_resource);
            tv_color_mode_type_title.setText(getString(R.string.wifi_channel_five_lcd_rgb_fragment_text));
        }
    }

    /**
     * Offers the two presets in the same order as effectNames, and the dialog's which value is
     * passed straight to applyEqualizer as the preset.
     */
    private void showEqualizerChoices() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.addItem(this.getString(R.string.discover_main_fragment_value_2), "", new TimeBoxDialog.OnItemClickListener() {
            public void onClick(int which) {
                ESportConfigFragment.this.applyEqualizer(which);
            }
        });
        dialog.addItem(this.getString(R.string.discover_main_fragment_value), "", new TimeBoxDialog.OnItemClickListener() {
            public void onClick(int which) {
                ESportConfigFragment.this.applyEqualizer(which);
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EqualizerInfo info) {
        // Shows the name of the preset reported in the sticky event. info.preset must be a valid
        // index into effectNames.
        tv_equalizer_context.setText((CharSequence) this.effectNames.get(info.preset));
    }

    @Override
    public void showEqualizerItem(int position, String effectName) {
        tv_equalizer_context.setText(effectName);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        itb.setTitleBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        tv_bar_title.setText(getString(R.string.e_sport_config_fragment_text));
        super.onResume();
    }

    @Event({R.id.tv_color, R.id.tv_equalizer_context, R.id.e_sport_config_fragment_equalizer_choices})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_equalizer_context:
            case R.id.e_sport_config_fragment_equalizer_choices:
                showEqualizerChoices();
                return;
            case R.id.tv_color:
                WifiChannelFiveLcdRGBColorPickerDialog colorPickerDialog = new WifiChannelFiveLcdRGBColorPickerDialog();
                // Opens the picker with the current stored color and auto flag. This fragment is
                // passed as the IWifiChannelFiveLcdRGBView.
                colorPickerDialog.init(this, Color.rgb(this.settings.red, this.settings.green, this.settings.blue),this.settings.colorMode==1);
                colorPickerDialog.show(getChildFragmentManager(), "");
                return;
            default:
                return;
        }
    }
}
