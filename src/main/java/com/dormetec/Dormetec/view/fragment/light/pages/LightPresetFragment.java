/*
 * Sends one of four light scene commands over SppService when the matching button is tapped. Each
 * command uses 1 as the first argument, and the second argument is 0 to 3 in button order
 * (awakening, fall asleep, night lamp, make window). No state is kept and no reply is read.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout0c.fragment_light_preset)
public class LightPresetFragment extends BaseFragment {
  @Override protected void standardLoad() {
  }

  @Event(value = { R.id.awakening_button, R.id.fall_asleep_button, R.id.night_lamp_button,
      R.id.make_window_button }) private void onClick(View view) {
    switch (view.getId()) {
      case R.id.awakening_button:
        // writeAsync is used, so the tap does not wait for the write to finish.
        SppService.getInstance().writeAsync(CmdManager.getLightSceneCmd(1, 0));
        break;
      case R.id.fall_asleep_button:
        SppService.getInstance().writeAsync(CmdManager.getLightSceneCmd(1, 1));
        break;
      case R.id.night_lamp_button:
        SppService.getInstance().writeAsync(CmdManager.getLightSceneCmd(1, 2));
        break;
      case R.id.make_window_button:
        SppService.getInstance().writeAsync(CmdManager.getLightSceneCmd(1, 3));
        break;
    }
  }

  @Override protected void lazyLoad() {
  }

  @Override protected void returnLoad(boolean isFirstLoad) {
  }
}
