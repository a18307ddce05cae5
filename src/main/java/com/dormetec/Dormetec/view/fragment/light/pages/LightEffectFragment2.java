/*
 * Lets the user pick one of sixteen light effects and keeps that choice in the effect setting of
 * the LightModeController singleton. standardLoad reads the stored effect number and checks the
 * matching radio button. onChecked is bound by xUtils to the group's check-change listener and
 * does the reverse: it maps the pressed button to an effect number, stores it and calls
 * sendPicUser. The two switches must hold the same number-to-button pairs. lazyLoad and returnLoad
 * do nothing.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.common.view.MultiLineRadioGroup;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The inflated layout must hold radio_group and radio_button1 to radio_button16, because both
 * switches look the buttons up by id inside the group and cast the result to RadioButton.
 */
@ContentView(R.layout0c.layout_light_effect_fragment2)
public class LightEffectFragment2 extends BaseFragment {
  /**
   * Filled by xUtils injection from the content view. Both standardLoad and onChecked search it
   * for the sixteen buttons, so it must be set before either runs.
   */
  @ViewInject(R.id.radio_group) MultiLineRadioGroup radioGroup;

  @Override protected void standardLoad() {
    // Effect values are not in button-name order: 0 is radio_button1, 1 to 8 are radio_button9 to
    // 16, 9 to 14 are radio_button2 to 7, and 15 is radio_button8. Values without a case leave
    // every button unchecked.
    switch (LightModeController.getInstance().getEffectSetting().getLightEffect()) {
      // Worked case: a stored effect of 3 falls here and checks radio_button11, and pressing
      // radio_button11 later stores 3 again.
      case 0:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button1)).setChecked(true);
        break;
      case 1:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button9)).setChecked(true);
        break;
      case 2:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button10)).setChecked(true);
        break;
      case 3:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button11)).setChecked(true);
        break;
      case 4:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button12)).setChecked(true);
        break;
      case 5:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button13)).setChecked(true);
        break;
      case 6:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button14)).setChecked(true);
        break;
      case 7:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button15)).setChecked(true);
        break;
      case 8:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button16)).setChecked(true);
        break;
      case 9:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button2)).setChecked(true);
        break;
      case 10:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button3)).setChecked(true);
        break;
      case 11:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button4)).setChecked(true);
        break;
      case 12:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button5)).setChecked(true);
        break;
      case 13:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button6)).setChecked(true);
        break;
      case 14:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button7)).setChecked(true);
        break;
      case 15:
        ((RadioButton) radioGroup.findViewById(R.id.radio_button8)).setChecked(true);
        break;
      default:
        break;
    }
  }

  /**
   * No work on lazy loads, because the selection is read from the controller in standardLoad.
   */
  @Override protected void lazyLoad() {
  }

  /**
   * Coming back to this page does not read the effect again, so the check shown is whatever
   * standardLoad or the user last set.
   */
  @Override protected void returnLoad(boolean isFirstLoad) {
  }

  @Event(value = R.id.radio_group,
      type = MultiLineRadioGroup.OnCheckedChangeListener.class) private void onChecked(
      RadioGroup group, int checkedId) {
    // Setting a button checked in code, as standardLoad does, also fires this listener. Such a
    // button is not pressed, so the method returns here and nothing is stored or sent. Only a real
    // touch gets past this guard.
    if (!group.findViewById(checkedId).isPressed()) {
      return;
    }
    // This mapping must stay the inverse of the switch in standardLoad.
    switch (checkedId) {
      case R.id.radio_button1:
        LightModeController.getInstance().getEffectSetting().setLightEffect(0);
        break;
      case R.id.radio_button2:
        LightModeController.getInstance().getEffectSetting().setLightEffect(9);
        break;
      case R.id.radio_button3:
        LightModeController.getInstance().getEffectSetting().setLightEffect(10);
        break;
      case R.id.radio_button4:
        LightModeController.getInstance().getEffectSetting().setLightEffect(11);
        break;
      case R.id.radio_button5:
        LightModeController.getInstance().getEffectSetting().setLightEffect(12);
        break;
      case R.id.radio_button6:
        LightModeController.getInstance().getEffectSetting().setLightEffect(13);
        break;
      case R.id.radio_button7:
        LightModeController.getInstance().getEffectSetting().setLightEffect(14);
        break;
      case R.id.radio_button8:
        LightModeController.getInstance().getEffectSetting().setLightEffect(15);
        break;
      case R.id.radio_button9:
        LightModeController.getInstance().getEffectSetting().setLightEffect(1);
        break;
      case R.id.radio_button10:
        LightModeController.getInstance().getEffectSetting().setLightEffect(2);
        break;
      case R.id.radio_button11:
        LightModeController.getInstance().getEffectSetting().setLightEffect(3);
        break;
      case R.id.radio_button12:
        LightModeController.getInstance().getEffectSetting().setLightEffect(4);
        break;
      case R.id.radio_button13:
        LightModeController.getInstance().getEffectSetting().setLightEffect(5);
        break;
      case R.id.radio_button14:
        LightModeController.getInstance().getEffectSetting().setLightEffect(6);
        break;
      case R.id.radio_button15:
        LightModeController.getInstance().getEffectSetting().setLightEffect(7);
        break;
      case R.id.radio_button16:
        LightModeController.getInstance().getEffectSetting().setLightEffect(8);
        break;
      default:
        break;
    }
    // Runs after every pressed check, including an id that hits the default case. In that case the
    // effect setting is left as it was and the current state is sent again.
    LightModeController.getInstance().sendPicUser();
  }
}
