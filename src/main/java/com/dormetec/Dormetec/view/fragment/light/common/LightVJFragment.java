/*
 * Presents sixteen VJ effect buttons and keeps them in step with the shared light state held by
 * LightViewModel. When the user presses a button, its position from rbtn_vj_1 through rbtn_vj_16
 * is stored as VJ mode 0 to 15 and the VJ command is sent. On load, the stored mode checks the
 * matching button. Only presses made by the user send a command, so setting the check from code
 * does not send one back to the device.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.view.MultiLineRadioGroup;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 灯光共用VJ
 */

@ContentView(R.layout.f_light_vj)
public class LightVJFragment extends BaseFragment {

    /**
     * Multi-line radio group holding the sixteen rbtn_vj_ buttons; injected from f_light_vj.
     */
    @ViewInject(R.id.music_group)
    MultiLineRadioGroup music_group;
    /**
     * Maps the checked button to a zero-based VJ mode, stores it in the shared device light info,
     * then sends it. For example, rbtn_vj_5 stores mode 4.
     */
    @Event(type = MultiLineRadioGroup.OnCheckedChangeListener.class, value = R.id.music_group)
    private void onChecked(RadioGroup group, int checkedId) {
        // The pressed test separates a user tap from a setChecked call made in standardLoad.
        // Without it, opening the screen would send the current mode to the device again.
        if (group.findViewById(checkedId).isPressed()) {
            switch (checkedId) {
                case R.id.rbtn_vj_1:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(0);
                    break;
                case R.id.rbtn_vj_2:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(1);
                    break;
                case R.id.rbtn_vj_3:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(2);
                    break;
                case R.id.rbtn_vj_4:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(3);
                    break;
                case R.id.rbtn_vj_5:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(4);
                    break;
                case R.id.rbtn_vj_6:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(5);
                    break;
                case R.id.rbtn_vj_7:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(6);
                    break;
                case R.id.rbtn_vj_8:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(7);
                    break;
                case R.id.rbtn_vj_9:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(8);
                    break;
                case R.id.rbtn_vj_10:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(9);
                    break;
                case R.id.rbtn_vj_11:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(10);
                    break;
                case R.id.rbtn_vj_12:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(11);
                    break;
                case R.id.rbtn_vj_13:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(12);
                    break;
                case R.id.rbtn_vj_14:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(13);
                    break;
                case R.id.rbtn_vj_15:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(14);
                    break;
                case R.id.rbtn_vj_16:
                    LightViewModel.getInstance().getDeviceLightInfo().setVjMode(15);
                    break;
            }
            // The command is sent after the mode has been stored, presumably so it reflects the
            // new value. It runs for any pressed button, including an id that matches none of the
            // cases, in which case the mode is left unchanged.
            LightViewModel.getInstance().sendVjLightCmd();
        }
    }

    /**
     * Restores the selection from the mode already held by LightViewModel, so the screen shows the
     * device's current VJ effect. Each mode 0 to 15 checks rbtn_vj_1 to rbtn_vj_16. Any other
     * value leaves the group as the layout defines it.
     */
    @Override
    protected void standardLoad() {

        // The mode is read from shared state on every load, not kept in this fragment, so other
        // screens that change it are reflected here.
        int effect = LightViewModel.getInstance().getDeviceLightInfo().getVjMode();
        switch (effect){
            case 0:
                RadioButton radioButton = (RadioButton)music_group.findViewById(R.id.rbtn_vj_1);
                // This setChecked fires onChecked, but the button is not pressed, so no command is
                // sent.
                radioButton.setChecked(true);
                break;
            case 1:
                RadioButton r2 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_2);
                r2.setChecked(true);
                break;
            case 2:
                RadioButton r3 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_3);
                r3.setChecked(true);
                break;
            case 3:
                RadioButton r4 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_4);
                r4.setChecked(true);
                break;
            case 4:
                RadioButton r5 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_5);
                r5.setChecked(true);
                break;
            case 5:
                RadioButton r6 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_6);
                r6.setChecked(true);
                break;
            case 6:
                RadioButton r7 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_7);
                r7.setChecked(true);
                break;
            case 7:
                RadioButton r8 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_8);
                r8.setChecked(true);
                break;
            case 8:
                RadioButton r9 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_9);
                r9.setChecked(true);
                break;
            case 9:
                RadioButton r10 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_10);
                r10.setChecked(true);
                break;
            case 10:
                RadioButton r11 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_11);
                r11.setChecked(true);
                break;
            case 11:
                RadioButton r12 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_12);
                r12.setChecked(true);
                break;
            case 12:
                RadioButton r13 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_13);
                r13.setChecked(true);
                break;
            case 13:
                RadioButton r14 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_14);
                r14.setChecked(true);
                break;
            case 14:
                RadioButton r15 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_15);
                r15.setChecked(true);
                break;
            case 15:
                RadioButton r16 = (RadioButton)music_group.findViewById(R.id.rbtn_vj_16);
                r16.setChecked(true);
                break;
        }
    }

    /**
     * No deferred loading is needed because standardLoad already restores the selection.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Nothing to refresh on return; the selection is only set in standardLoad.
     */
    @Override
    public void returnLoad(boolean isBackTag) {

    }
}
