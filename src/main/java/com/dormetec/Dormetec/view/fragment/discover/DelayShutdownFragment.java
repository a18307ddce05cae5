/*
 * A list of delay-shutdown options, where 0 means off and every other value is minutes. On load it
 * asks the device for its current delay through CmdManager. The reply arrives as a
 * DeviceGetDelayPowerOffResponse on the EventBus and is mapped back to one of the options. A tap
 * stores the option in selectedMinutes, redraws the list and sends the delay to the device in
 * seconds. The click handler, the event handler and the adapter's convert all share
 * selectedMinutes, which decides which row shows the check mark.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.response.device.DeviceGetDelayPowerOffResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_delay_shutdown)
public class DelayShutdownFragment extends BaseFragment {
  /**
   * The list order is the display order, so "off" (0) is shown last.
   */
  private static final List<Integer> DELAY_OPTIONS = Arrays.asList(15, 30, 60, 90, 120, 0);

  @ViewInject(R.id.rv_delay_shutdown) RecyclerView rv_delay_shutdown;

  private final OptionsAdapter optionsAdapter = new OptionsAdapter();
  /**
   * Shown as selected until the device replies; also the fallback choice in toMinuteOption.
   */
  private int selectedMinutes = 15;

  @Override protected void standardLoad() {
    rv_delay_shutdown.setLayoutManager(new LinearLayoutManager(getContext()));
    rv_delay_shutdown.setAdapter(optionsAdapter);
    optionsAdapter.setNewData(DELAY_OPTIONS);
    optionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Integer minutes = optionsAdapter.getItem(position);
        if (minutes == null) {
          return;
        }
        selectedMinutes = minutes;
        // The tick moves at once, without waiting for the device to confirm. A later
        // DeviceGetDelayPowerOffResponse can still move it again.
        optionsAdapter.notifyDataSetChanged();
        sendDelayCommand(minutes);
      }
    });
    // Registration comes before the query, so the reply to queryDelayPowerOff can be received.
    EventBusUtils.registerIfNeeded(this);
    queryDelayPowerOff();
  }

  @Override public void returnLoad(boolean isOnSave) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setPlusVisibility(View.GONE);
    itb.setTitle(getString(R.string.timeplanner_timezone));
    itb.setCloseListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  @Override protected void lazyLoad() {

  }

  @Override public void onDestroy() {
    // Checking first means unregister is only called when the fragment really is registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBusUtils.unregister(this);
    }
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  private void sendDelayCommand(int minutes) {
    CmdManager.sendDelayPowerOff(toSeconds(minutes));
  }

  private void queryDelayPowerOff() {
    CmdManager.requestDelayPowerOff();
  }

  /**
   * Delivered on the main thread, which updateSelection needs so it can call notifyDataSetChanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeviceGetDelayPowerOff(DeviceGetDelayPowerOffResponse resp) {
    updateSelection(resp.getDelayPowerOff());
  }

  private void updateSelection(int delayPowerOff) {
    selectedMinutes = toMinuteOption(delayPowerOff);
    optionsAdapter.notifyDataSetChanged();
  }

  // Maps a delay in seconds reported by the device to one of the listed minute options
  private int toMinuteOption(int delayPowerOff) {
    if (delayPowerOff == 0) {
      return 0;
    }
    if (delayPowerOff == 15 * 60) {
      return 15;
    }
    if (delayPowerOff == 30 * 60) {
      return 30;
    }
    if (delayPowerOff == 60 * 60) {
      return 60;
    }
    if (delayPowerOff == 90 * 60) {
      return 90;
    }
    if (delayPowerOff == 120 * 60) {
      return 120;
    }
    // Fallback for whole-minute values that match no exact case above. For example 2700 seconds
    // gives 45, which is not in DELAY_OPTIONS, so the method returns 15. A negative value or 100
    // seconds also ends at 15.
    if (delayPowerOff > 0 && delayPowerOff % 60 == 0) {
      int minutes = delayPowerOff / 60;
      if (DELAY_OPTIONS.contains(minutes)) {
        return minutes;
      }
    }
    return 15;
  }

  private static int toSeconds(int minutes) {
    // Zero or negative means off and is sent as 0; for example 90 becomes 5400 seconds.
    return minutes <= 0 ? 0 : minutes * 60;
  }

  private String getDelayLabel(int minutes) {
    switch (minutes) {
      case 0:
        return getString(R.string.delay_shutdown_off);
      case 15:
        return getString(R.string.delay_shutdown_15_min);
      case 30:
        return getString(R.string.delay_shutdown_30_min);
      case 60:
        return getString(R.string.delay_shutdown_1_hour);
      case 90:
        return getString(R.string.delay_shutdown_1h30_min);
      case 120:
        return getString(R.string.delay_shutdown_2_hour);
      default:
        // Only reached for values outside DELAY_OPTIONS, which the list never contains.
        return "";
    }
  }

  private class OptionsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    OptionsAdapter() {
      super(R.layout.item_delay_shutdown_option);
    }

    @Override protected void convert(BaseViewHolder helper, Integer item) {
      helper.setText(R.id.tv_delay_shutdown_title, getDelayLabel(item));
      // Comparing Integer with int unboxes item, so this is a numeric check and not a reference
      // check.
      helper.setVisible(R.id.iv_delay_shutdown_check, item == selectedMinutes);
    }
  }
}
