/*
 * Edits the effect part of the shared LightModeController setting: a preset effect type (0 to 4),
 * a single colour, an on/off switch and a brightness level. Input comes from two radio groups, the
 * ColorSelectDisk wheel and its switch, the brightness bar, and event-bus messages carrying a
 * picked colour or a brightness level. Colour changes go through applyColor, which forces the
 * single-colour effect and sends the settings. Brightness is sent as its own command on release
 * and rebroadcast as a LevelHolder so other screens can follow. standardLoad must run first to
 * register for events and attach listeners; onDestroy unregisters.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.payload.FinalIntHolder;
import com.dormetec.Dormetec.event.payload.LevelHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.color.ColorSelectDisk;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_color)
public class LightColorFragment extends BaseFragment implements ColorSelectDisk.onColorCallback, ColorSelectDisk.onSwitchrCallback, XRadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.rg_color)
    XRadioGroup colorGroup;
    @ViewInject(R.id.rg_preset)
    XRadioGroup presetGroup;
    @ViewInject(R.id.rb_orange)
    RadioButton colorButton;
    @ViewInject(R.id.cps_color)
    ColorSelectDisk colorPicker;
    @ViewInject(R.id.sb_color_br)
    AppCompatSeekBar brightnessSeekBar;
    /**
     * Selecting a colour always switches to effect type 0 and turns the light on. The check of
     * rb_single here is not a press, so onCheckedChanged ignores it and sends nothing extra.
     * Example: 0xF5A623 gives red 245, green 166 and blue 35, each stored as a byte.
     */
    public void applyColor(int color) {
        presetGroup.check(R.id.rb_single);
        LightModeController.getInstance().getEffectSetting().setEffectType(0);
        LightModeController.getInstance().getEffectSetting().setRed((byte) ((color & 0x00ff0000) >> 16));
        LightModeController.getInstance().getEffectSetting().setGreen((byte)((color & 0x0000ff00) >> 8));
        LightModeController.getInstance().getEffectSetting().setBlue((byte) (color & 0x000000ff));
        LightModeController.getInstance().getEffectSetting().setEnabled(true);
        LightModeController.getInstance().sendEffectSettings();
        colorPicker.setOpenSwitch(true);
    }
    @Subscribe
    public void mSubscribe(FinalIntHolder event) {
        int color = event.code;
        applyColor(color);
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = color & 0x000000ff;
        colorButton.setBackgroundColor(Color.rgb(r, g, b));
        colorButton.setChecked(false);
    }
    @Override
    public void onDestroy() {
//解注册
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
    @Override
    public void onCheckedChanged(XRadioGroup xRadioGroup, int i) {
        // Both groups share this listener. findViewById returns null when no child has the id, as
        // after a check is cleared. The isPressed test drops the programmatic checks made by
        // applyColor and standardLoad, so only user taps send.
        if (xRadioGroup.findViewById(i) == null || !xRadioGroup.findViewById(i).isPressed()) {
            return;
        }
        switch (i) {
            // Single colour sends effect type 0, then resets the colour to white through
            // applyColor, which sends again, and marks the white button.
            case R.id.rb_single:
                LightModeController.getInstance().getEffectSetting().setEnabled(true);
                LightModeController.getInstance().getEffectSetting().setEffectType(0);
                LightModeController.getInstance().sendEffectSettings();
                applyColor(Color.parseColor("#FFFFFF"));
                colorPicker.setOpenSwitch(true);
                colorGroup.check(R.id.rb_white);
                break;
            // Effect types 1 to 4 keep the stored colour and only change the type.
            case R.id.rb_neon:
                LightModeController.getInstance().getEffectSetting().setEnabled(true);
                LightModeController.getInstance().getEffectSetting().setEffectType(1);
                LightModeController.getInstance().sendEffectSettings();
                colorPicker.setOpenSwitch(true);
                break;
            case R.id.rb_rainbow:
                LightModeController.getInstance().getEffectSetting().setEnabled(true);
                LightModeController.getInstance().getEffectSetting().setEffectType(2);
                LightModeController.getInstance().sendEffectSettings();
                colorPicker.setOpenSwitch(true);
                break;
            case R.id.rb_floral:
                LightModeController.getInstance().getEffectSetting().setEnabled(true);
                LightModeController.getInstance().getEffectSetting().setEffectType(3);
                LightModeController.getInstance().sendEffectSettings();
                colorPicker.setOpenSwitch(true);
                break;
            case R.id.rb_another:
                LightModeController.getInstance().getEffectSetting().setEnabled(true);
                LightModeController.getInstance().getEffectSetting().setEffectType(4);
                LightModeController.getInstance().sendEffectSettings();
                colorPicker.setOpenSwitch(true);
                break;
            // Preset colour buttons go straight to applyColor, which also moves the preset group
            // back to single colour.
            case R.id.rb_red://红R
                applyColor(Color.parseColor("#FF0000"));
                break;
            case R.id.rb_green://绿色
                applyColor(Color.parseColor("#00FF05"));
                break;
            case R.id.rb_blue://蓝色
                applyColor(Color.parseColor("#0D00FF"));
                break;
            case R.id.rb_yellow://黄色
                applyColor(Color.parseColor("#FFF300"));
                break;
            case R.id.rb_cyan://青色
                applyColor(Color.parseColor("#00E4FF"));
                break;
            case R.id.rb_magenta://紫红色
                applyColor(Color.parseColor("#FF00E5"));
                break;
            case R.id.rb_orange://橙色
                applyColor(Color.parseColor("#F5A623"));
                break;
            case R.id.rb_white://白色
                applyColor(Color.parseColor("#FFFFFF"));
                break;
        }

    }
    @Override
    public void onColor(int r, int g, int b) {
        // Clearing the preset colour group stops it from showing a colour that no longer matches
        // the wheel.
        colorGroup.clearCheck();
        applyColor(b);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadIntHolder event) {
        if (event != null) {
            brightnessSeekBar.setProgress(event.value);
            LightModeController.getInstance().getEffectSetting().setBrightness(event.value);
        }
    }
    @Override
    public void onSwitch(boolean open) {
        LightModeController.getInstance().getEffectSetting().setEnabled(open);
        LightModeController.getInstance().sendEffectSettings();
    }
    @Override
    protected void returnLoad(boolean isInit) {
        // Devices without adjustable brightness do not show the bar at all.
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
//不支持调整
            brightnessSeekBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void standardLoad() {
        //注册
        EventBusUtils.registerIfNeeded(this);
        presetGroup.setOnCheckedChangeListener(this);
        colorGroup.setOnCheckedChangeListener(this);
        colorPicker.setSwitchCallback(this);
        colorPicker.setCallback(this);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightModeController.getInstance().getEffectSetting().setBrightness(seekBar.getProgress());
                SppService.getInstance().writeAsync(CmdManager.getBrightnessCmd((byte) seekBar.getProgress()));
                EventBusUtils.post(new LevelHolder(seekBar.getProgress()));
            }
        });
        // Restores the UI from the stored effect setting. These setChecked calls are not presses,
        // so they send nothing. Effect types outside 0 to 4 leave no preset checked.
        colorPicker.setOpenSwitch(LightModeController.getInstance().getEffectSetting().isEnabled());
        brightnessSeekBar.setProgress(LightModeController.getInstance().getEffectSetting().getBrightness());
        switch (LightModeController.getInstance().getEffectSetting().getEffectType()) {
            case 0:
                ((RadioButton) presetGroup.findViewById(R.id.rb_single)).setChecked(true);
                break;
            case 1:
                ((RadioButton) presetGroup.findViewById(R.id.rb_neon)).setChecked(true);
                break;
            case 2:
                ((RadioButton) presetGroup.findViewById(R.id.rb_rainbow)).setChecked(true);
                break;
            case 3:
                ((RadioButton) presetGroup.findViewById(R.id.rb_floral)).setChecked(true);
                break;
            case 4:
                ((RadioButton) presetGroup.findViewById(R.id.rb_another)).setChecked(true);
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelHolder level) {
        // Keeps this bar in step with brightness changed elsewhere, storing the level without
        // sending it.
        brightnessSeekBar.setProgress(level.getLevel());
        LightModeController.getInstance().getEffectSetting().setBrightness(level.getLevel());
    }
    @Override
    protected void lazyLoad() {
    }
}
