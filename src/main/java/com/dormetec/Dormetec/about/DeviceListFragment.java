/*
 * Shows the device list held by DeviceManager in a vertical RecyclerView and keeps it current from
 * EventBus events. standardLoad registers the fragment and builds the list once. Later
 * place-selection and refresh events only hand the adapter the latest list, and onDestroy
 * unregisters. An enable/disable holder event either shows a toast or runs an unbind request
 * chained into a device-list fetch, hiding the shared loading indicator in each of those branches.
 */
package com.dormetec.Dormetec.about;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DeviceListAdapter;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;
import com.dormetec.Dormetec.event.settings.DeviceRefreshEvent;
import com.dormetec.Dormetec.event.device.PlaceSelectEvent;
import com.dormetec.Dormetec.event.view.ViewEnabledHolder;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_device_list) public class DeviceListFragment extends BaseFragment {
  @ViewInject(R.id.device_recycler_view) RecyclerView recyclerView;

  DeviceListAdapter deviceAdapter;

  @Override protected void standardLoad() {
    // Registering before the first refresh lets events posted from now on reach the handlers
    // below; onDestroy undoes it.
    EventBus.getDefault().register(this);
    refreshDeviceList();
  }

  public void refreshDeviceList() {
    // The adapter is created on the first call only, so the layout manager and adapter are
    // attached to the RecyclerView once; later calls reuse it and only swap the data.
    if (deviceAdapter == null) {
      deviceAdapter =
          new DeviceListAdapter(DeviceManager.getInstance().getDeviceListResponse().getDeviceList(), itb, getContext());
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      recyclerView.setAdapter(deviceAdapter);
    } else {
      // The list is read from DeviceManager again on every call, so whatever the manager holds
      // when the event arrives is what gets shown.
      deviceAdapter.setDevices(DeviceManager.getInstance().getDeviceListResponse().getDeviceList());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregistering stops EventBus from delivering events to a destroyed fragment whose views are
    // gone.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void placeSelect(PlaceSelectEvent event) {
    refreshDeviceList();
    // The event's contents are not read; it only triggers the refresh and then clears the loading
    // indicator.
    itb.hideLoading();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refresh(DeviceRefreshEvent event) {
    refreshDeviceList();
  }

  @SuppressLint("CheckResult") @Subscribe(threadMode = ThreadMode.MAIN)
  public void unBind(ViewEnabledHolder place) {
    // A disabled holder skips the network call: it only shows the place string and clears the
    // loading indicator.
    if (!place.isEnabled()) {
      ToastUtil.showToastText(
          ResourceUtils.getStringRes(
              R.string.place));
      itb.hideLoading();
    } else {
      // flatMap runs the device-list fetch only after unbind emits, so the Integer reaching accept
      // comes from fetchDeviceList.
      WifiDeviceServer.getInstance().unbind().flatMap(response -> AccountManager.getInstance().fetchDeviceList()).subscribe(new Consumer<Integer>() {
        @Override public void accept(Integer integer) throws Exception {
          // A null result skips the success toast but still hides loading.
          if (integer!=null){
            ToastUtil.showToastText(
                ResourceUtils.getStringRes(
                    R.string.set_success));
          }
          itb.hideLoading();
        }
      }, new Consumer<Throwable>() {
        @Override public void accept(Throwable throwable) throws Exception {
          // An error from either the unbind or the fetch ends here; only the loading indicator is
          // cleared, with no message.
          itb.hideLoading();
        }
      });
    }
  }

  @Override protected void lazyLoad() {

  }

  @Override protected void returnLoad(boolean saveStatus) {

  }
}
