/*
 * Lets the user set the device light colour from two radio groups and two seek bars. Every choice
 * is written into the shared light setting held by the LightModeController singleton and then sent
 * with sendColorLight. A basic-colour button writes a fixed RGB with colour mode 0, and a preset
 * button writes an RGB with a mode from 1 to 4. Each group clears the other so only one choice
 * shows as checked. standardLoad attaches the seek bar listeners, then restores the seek bar
 * positions and the checked preset from the stored setting.
 */
package com.dormetec.Dormetec.view.fragment.light;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_color2)
public class LightColorFragment2 extends BaseFragment {
    @ViewInject(R.id.group_presetcolor)
    RadioGroup groupPresetColor;
    @ViewInject(R.id.group_basiccolor)
    RadioGroup groupBasicColor;
    @ViewInject(R.id.seekbar_hue)
    SeekBar seekBarHue;
    @ViewInject(R.id.seekbar_brightness)
    SeekBar seekBarBrightness;
    /**
     * Handles check changes for both groups; a change not caused by pressing the checked button is
     * ignored, so only user taps send commands.
     */
    @Event(value = {
            R.id.group_basiccolor,
            R.id.group_presetcolor
    }, type = RadioGroup.OnCheckedChangeListener.class) //指定事件类型
    private void onCheckedChangeds(RadioGroup rg, int checkedId) {
        RadioButton v = (RadioButton) rg.findViewById(checkedId);
        if (v != null) {
            // setChecked calls from standardLoad leave the button unpressed and return here. A
            // clearCheck on the other group fires this handler with -1; findViewById then gives
            // null, the guard is skipped, and the switch matches no case, so clearing never sends
            // anything.
            if (!v.isPressed()) {
                return;
            }
        }
        switch (checkedId) {
            case R.id.rb_bred:
                // Basic colours use mode 0, so the RGB alone defines the light; the preset group
                // is cleared so it stops showing an old selection.
                applyColor(Color.rgb(255, 0, 0), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_bgreen:
                applyColor(Color.rgb(0, 255, 0), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_bblue:
                applyColor(Color.rgb(0, 0, 255), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_byellow:
                applyColor(Color.rgb(255, 255, 0), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_bquit_green:
                applyColor(Color.rgb(0, 255, 255), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_bpurple:
                applyColor(Color.rgb(255, 0, 255), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_bwight:
                applyColor(Color.rgb(255, 255, 255), 0);
                groupPresetColor.clearCheck();
                break;
            case R.id.rb_hyygreenl:
                // Presets send modes 1 to 4 with an RGB; standardLoad restores the checked preset
                // from this mode value alone.
                applyColor(Color.rgb(255, 255, 255), 1);
                groupBasicColor.clearCheck();
                break;
            case R.id.rb_yhpushyellow:
                applyColor(Color.rgb(0, 250, 20), 2);
                groupBasicColor.clearCheck();
                break;
            case R.id.rb_jiebisoft:
                applyColor(Color.rgb(255, 255, 255), 3);
                groupBasicColor.clearCheck();
                break;
            case R.id.rb_lmmyellow:
                applyColor(Color.rgb(255, 50, 0), 4);
                groupBasicColor.clearCheck();
                break;
        }
    }

    /**
     * Splits a packed colour int into three channel bytes, dropping alpha, stores them with the
     * mode, then sends. Example: Color.rgb(255, 50, 0) is 0xFFFF3200, giving red 0xFF (stored as
     * byte -1), green 0x32 = 50 and blue 0, sent here with mode 4.
     */
    public void applyColor(final int color, int lightmode) {
        LightModeController.getInstance().getLightSetting().setColorRed((byte) ((color & 0x00FF0000) >> 16));
        LightModeController.getInstance().getLightSetting().setColorGreen((byte) ((color & 0x0000FF00) >> 8));
        LightModeController.getInstance().getLightSetting().setColorBlue((byte) (color & 0x000000FF));
        LightModeController.getInstance().getLightSetting().setColorMode((byte) lightmode);
        LightModeController.getInstance().sendColorLight();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isReturn) {

    }

    @Override
    protected void standardLoad() {
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only when the finger lifts, so a drag sends one command instead of one per
            // step; the progress is narrowed to a byte.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightModeController.getInstance().getLightSetting().setBrightness((byte) seekBar.getProgress());
                LightModeController.getInstance().sendColorLight();
            }
        });
        seekBarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // ColorUtils.levelToRgb turns the hue position into three channels, which are
                // stored with mode 0 as a plain colour.
                double[] rgb = ColorUtils.levelToRgb(seekBar.getProgress());
                LightModeController.getInstance().getLightSetting().setColorRed((byte) rgb[0]);
                LightModeController.getInstance().getLightSetting().setColorGreen((byte) rgb[1]);
                LightModeController.getInstance().getLightSetting().setColorBlue((byte) rgb[2]);
                LightModeController.getInstance().getLightSetting().setColorMode((byte) 0);
                LightModeController.getInstance().sendColorLight();
            }
        });
        // The listeners are already attached, but their onProgressChanged bodies are empty and
        // they send only on stop tracking, so restoring progress sends nothing.
        seekBarBrightness.setProgress(LightModeController.getInstance().getLightSetting().brightness);
        // Stored channels are signed bytes, so each is masked with 0xFF before rgbToLevel; a red
        // byte of -1 becomes 255.
        seekBarHue.setProgress((int) ColorUtils.rgbToLevel(LightModeController.getInstance().getLightSetting().colorRed & 0x00FF
                , LightModeController.getInstance().getLightSetting().colorGreen & 0x00FF
                , LightModeController.getInstance().getLightSetting().colorBlue & 0x00FF));
        // Only modes 1 to 4 check a preset; any other mode leaves the checks as they are. These
        // setChecked calls are not presses, so the handler returns early and nothing is sent.
        if (LightModeController.getInstance().getLightSetting().colorMode == 1) {
            ((RadioButton) groupPresetColor.findViewById(R.id.rb_hyygreenl)).setChecked(true);
        } else if (LightModeController.getInstance().getLightSetting().colorMode == 2) {
            ((RadioButton) groupPresetColor.findViewById(R.id.rb_yhpushyellow)).setChecked(true);
        } else if (LightModeController.getInstance().getLightSetting().colorMode == 3) {
            ((RadioButton) groupPresetColor.findViewById(R.id.rb_jiebisoft)).setChecked(true);
        } else if (LightModeController.getInstance().getLightSetting().colorMode == 4) {
            ((RadioButton) groupPresetColor.findViewById(R.id.rb_lmmyellow)).setChecked(true);
        }
    }

}
