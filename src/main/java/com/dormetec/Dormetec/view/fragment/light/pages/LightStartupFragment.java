/*
 * Lists six startup options and keeps the highlighted one in sync with the device. standardLoad
 * registers for events, asks the device for its current startup setting, and builds the list. The
 * reply arrives as a SettingsCountHolder whose count selects a row. A tap highlights the row and
 * sends its position as the new setting.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.LightStarupAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.settings.SettingsCountHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_light_startup)
public class LightStartupFragment extends BaseFragment {
  @ViewInject(R.id.recycler_view) RecyclerView recyclerView;

  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    // The answer comes back through onMessage rather than as a return value.
    CmdManager.requestStartupSetting();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new LightStarupAdapter(buildStartupItems());
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.e("设置的开机          " + position);
        LightStartupFragment.this.adapter.setSelectedPosition(position);
        // The list position is the value sent, so the order in buildStartupItems decides what each
        // row means to the device.
        CmdManager.setStartupSetting(position);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  private List<String> buildStartupItems() {
    List<String> results = new ArrayList<>();
    // The row order (value, 4, 5, 6, 3, 2) is not the order of the resource suffixes. Position 1
    // is value_4, and tapping it sends 1.
    results.add(getString(R.string10.light_startup_fragment_value));
    results.add(getString(R.string10.light_startup_fragment_value_4));
    results.add(getString(R.string10.light_startup_fragment_value_5));
    results.add(getString(R.string10.light_startup_fragment_value_6));
    results.add(getString(R.string10.light_startup_fragment_value_3));
    results.add(getString(R.string10.light_startup_fragment_value_2));
    return results;
  }

  private LightStarupAdapter adapter;

  @Override protected void lazyLoad() {
  }

  @Override public void onDestroyView() {
    // Pairs with registerIfNeeded in standardLoad, so that events stop before the view and adapter
    // go away.
    EventBusUtils.unregister(this);
    super.onDestroyView();
  }

  @Override protected void returnLoad(boolean isFirstLoad) {
    // On return this page shows the title bar with its own title and hides the bottom bar.
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string10.light_startup_fragment_message));
    itb.setBottomBarVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(SettingsCountHolder holder) {
    // The reported count is used directly as the row position, so it must fall within 0 to 5 to
    // match a row.
    adapter.setSelectedPosition(holder.count);
  }
}
