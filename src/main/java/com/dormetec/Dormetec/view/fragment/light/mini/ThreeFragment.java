/*
 * Lets the user pick a preset color or a mode for the light, set brightness and move a hue slider,
 * and pushes each choice to the device. Every choice is written into the shared LightConfig of the
 * LightViewModel singleton and then sent with sendColorLightCmd. Color buttons always send mode 0
 * and mode buttons send modes 1 to 4. Picking in one group clears the other, so at most one group
 * shows a selection. standardLoad wires the sliders and restores their positions and the checked
 * mode button from the stored LightConfig.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.dormetec.Dormetec.view.fragment.light.model.RGBUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.light_mini_three_layout)
public class ThreeFragment extends BaseFragment {
    @ViewInject(R.id.colorSeekBar)
    SeekBar colorSeekBar;
    @ViewInject(R.id.luminanceSeekBar)
    SeekBar luminanceSeekBar;
    @ViewInject(R.id.colorGroup)
    RadioGroup colorGroup;
    @ViewInject(R.id.mode_type_group)
    RadioGroup mode_type_group;
    /**
     * xUtils binds this one handler to both radio groups, so checkedId may come from either group
     * and both switches below run on every call.
     */
    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = {
        R.id.colorGroup,
            R.id.mode_type_group
    })
    private void onCheckedChangeds(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        // Filters out changes made in code: clearCheck reports checkedId -1, for which
        // findViewById returns null, and setChecked in standardLoad leaves the button unpressed. A
        // null lookup passes this test but matches no case below, so only a pressed button leads
        // to a command.
        if (radioButton==null || radioButton.isPressed()){
            switch (checkedId)
            {
                // Each color case sends mode 0 and clears the mode group; that clear re-enters
                // this handler with -1 and sends nothing.
                case R.id.colorRadioBtn1:
                    applyColor(Color.RED, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn2:
                    applyColor(Color.GREEN, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn3:
                    applyColor(Color.BLUE, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn4:
                    applyColor(Color.YELLOW, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn5:
                    applyColor(Color.CYAN, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn6:
                    applyColor(Color.MAGENTA, 0);
                    mode_type_group.clearCheck();
                    break;
                case R.id.colorRadioBtn7:
                    // applyColor drops the alpha byte, so this literal sends red, green and blue
                    // of 255 each.
                    applyColor(0x00ffffff, 0);
                    mode_type_group.clearCheck();
                    break;
            }
            switch (checkedId)
            {
                // Each mode case sends its own fixed color together with its mode number and
                // clears the color group.
                case R.id.modeRadioBtn1:
                    applyColor(Color.rgb(255, 255, 255), 1);
                    colorGroup.clearCheck();
                    break;
                case R.id.modeRadioBtn2:
                    applyColor(Color.rgb(0, 250, 20), 2);
                    colorGroup.clearCheck();
                    break;
                case R.id.modeRadioBtn3:
                    applyColor(Color.rgb(255, 255, 255), 3);
                    colorGroup.clearCheck();
                    break;
                case R.id.modeRadioBtn4:
                    applyColor(Color.rgb(255, 50, 0), 4);
                    colorGroup.clearCheck();
                    break;
            }
        }
    }
    /**
     * Splits an ARGB int into its red, green and blue bytes, ignoring alpha, stores them with the
     * mode in the shared LightConfig, then sends one command. Example: Color.rgb(255, 50, 0) is
     * 0xFFFF3200, giving red 0xFF (stored as byte -1), green 50 and blue 0.
     */
    public void applyColor(int color, int mode)
    {
        LightViewModel.getInstance().getLightConfig().setRed((byte) ((color & 0x00ff0000) >> 16));
        LightViewModel.getInstance().getLightConfig().setGreen((byte) ((color & 0x0000ff00) >> 8));
        LightViewModel.getInstance().getLightConfig().setBlue((byte) (color & 0x000000ff));
        LightViewModel.getInstance().getLightConfig().setMode((byte) mode);
        LightViewModel.getInstance().sendColorLightCmd();

    }
    @Override
    protected void standardLoad() {
        // Sliders send only when the drag ends, so one drag gives one command and the setProgress
        // calls at the end of this method send none.
        luminanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The byte cast keeps only the low 8 bits of the progress value.
                LightViewModel.getInstance().getLightConfig().setBrightness((byte)seekBar.getProgress());
                LightViewModel.getInstance().sendColorLightCmd();
            }
        });
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // percentToRgb turns the slider position into three channel values; moving this
                // slider always puts the light back in mode 0.
                double[] value = RGBUtils.percentToRgb(((SeekBar)seekBar).getProgress());
                LightViewModel.getInstance().getLightConfig().setRed((byte) value[0]);
                LightViewModel.getInstance().getLightConfig().setGreen((byte) value[1]);
                LightViewModel.getInstance().getLightConfig().setBlue((byte) value[2]);
                LightViewModel.getInstance().getLightConfig().setMode((byte)0);
                LightViewModel.getInstance().sendColorLightCmd();
            }
        });
        luminanceSeekBar.setProgress(LightViewModel.getInstance().getLightConfig().brightness);

        // The & 0xff turns each signed stored byte back into 0 to 255 before getChannelValue maps
        // the three channels to a slider position.
        int progress = (int)RGBUtils.getChannelValue(LightViewModel.getInstance().getLightConfig().red & 0xff,
                LightViewModel.getInstance().getLightConfig().green & 0xff,
                LightViewModel.getInstance().getLightConfig().blue & 0xff);
        colorSeekBar.setProgress(progress);

        // Only modes 1 to 4 have a button, so mode 0 leaves the mode group unchecked; setChecked
        // does not press the button, so the handler sends nothing here.
        if (LightViewModel.getInstance().getLightConfig().mode == 1)
        {
            RadioButton radioButton = mode_type_group.findViewById(R.id.modeRadioBtn1);
            radioButton.setChecked(true);
        }
        else if (LightViewModel.getInstance().getLightConfig().mode == 2)
        {
            RadioButton radioButton = mode_type_group.findViewById(R.id.modeRadioBtn2);
            radioButton.setChecked(true);
        }
        else if (LightViewModel.getInstance().getLightConfig().mode == 3)
        {
            RadioButton radioButton = mode_type_group.findViewById(R.id.modeRadioBtn3);
            radioButton.setChecked(true);
        }
        else if (LightViewModel.getInstance().getLightConfig().mode == 4)
        {
            RadioButton radioButton = mode_type_group.findViewById(R.id.modeRadioBtn4);
            radioButton.setChecked(true);
        }
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void returnLoad(boolean isResult) {

    }
}
