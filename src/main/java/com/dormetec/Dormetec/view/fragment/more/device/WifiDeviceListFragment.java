/*
 * Wi-Fi page of the device screen. It shows either the bound-device list or the add-device grid,
 * choosing with AccountManager.hasBoundDevices, and its data comes from DeviceManager's cached
 * device list response. standardLoad subscribes to EventBus, builds both lists, fills them from
 * the cache, and then fetches the device list while a loading dialog is shown. ViewListRefresh and
 * ClockRefreshEvent both redraw through refreshList. A grid tap posts the same DeviceIndexEvent as
 * WifiAddDeviceDialog, and the list callbacks open the code-input dialog, the settings screen or
 * the add dialog, or select a device.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.more.device.view.WifiDeviceAddAdapter;
import com.dormetec.Dormetec.view.fragment.more.device.view.WifiDeviceListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.event.DeviceIndexEvent;
import com.dormetec.Dormetec.event.view.ViewListRefresh;

import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_wifi_device_list)
public class WifiDeviceListFragment extends BaseFragment {
    @ViewInject(R.id.wifi_device_list)
    RecyclerView wifi_device_list;

    @ViewInject(R.id.wifi_device_add_list)
    RecyclerView wifi_device_add_list;

    @ViewInject(R.id.wifi_device_add_layout)
    View wifi_device_add_layout;

    @ViewInject(R.id.wifi_device_add_friend_layout)
    View wifi_device_add_friend_layout;
    /**
     * Left empty; all setup happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * Must run before refreshList, which dereferences deviceListAdapter.
     */
    private void initView(){
        addDeviceAdapter = new WifiDeviceAddAdapter();
        wifi_device_add_list.setAdapter(addDeviceAdapter);
        wifi_device_add_list.setLayoutManager(new GridLayoutManager(getActivity(),2));
        wifi_device_add_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Wider gap above the third row, regular gap between the other rows
                int index = parent.getChildLayoutPosition(view);
                if (index>= 4 && index < 6){
                    outRect.top = DensityUtil2.dp2px(getActivity(),40);
                }else if (index >=2){
                    outRect.top = DensityUtil2.dp2px(getActivity(),10);
                }
                outRect.right = DensityUtil2.dp2px(getActivity(),11);

            }
        });

        // Kept in the same order as WifiAddDeviceDialog so that a posted position means the same
        // device kind from either grid.
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesVibe",R.mipmap.img_wifiadd_icontimesvibe));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("AstroToo",R.mipmap.img_wifiadd_iconastro));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesFrame",R.mipmap.img_wifiadd_icontimesframe));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesFrame-Pure",R.mipmap.img_headset_timesframe_pure));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesGate",R.mipmap.img_wifiadd_icontimesgate));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("Pixoo64",R.mipmap.img_wifiadd_icontimesgate64));
        addDeviceAdapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("Pixoo16",R.mipmap.img_wifiadd_icontimesgate16));

        addDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the dialog, there is nothing to dismiss here; DeviceListFragment handles
                // the position.
                EventBusUtils.post(new DeviceIndexEvent(position));
            }
        });

        // Seeded from the response already cached in DeviceManager; refreshList replaces these
        // devices later.
        deviceListAdapter = new WifiDeviceListAdapter(DeviceManager.getInstance().getDeviceListResponse().getDeviceList(), getActivity(), new WifiDeviceListAdapter.IDeviceList() {
            @Override
            public void onPrimaryAction() {
                if (LoginModel.goToLoginIfNeeded(itb)){
                    return;
                }
                WifiInputCodeFragment fragment = new WifiInputCodeFragment();
                fragment.show(getActivity().getSupportFragmentManager(),"WifiInputCodeFragment");
            }

            @Override
            public void onCurrentDeviceClick() {
                // newInstance is the BaseFragment factory; this screen opens without a login
                // check.
                WifiDeviceSetFragment fragment = newInstance(itb, WifiDeviceSetFragment.class);
                itb.addFragment(fragment);
            }

            @Override
            public void onDeviceRemove(int i) {
                // The tapped device becomes the current one. The loading dialog hides after a fixed
                // 1000 ms; the list is refreshed immediately from the device manager.
                DeviceManager.getInstance().selectDevice(i);
                itb.showLoading("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itb.hideLoading();
                    }
                }, 1000);
                refreshList();
            }

            @Override
            public void onAddDevice() {
                if (LoginModel.goToLoginIfNeeded(itb)){
                    return;
                }
                WifiAddDeviceDialog deviceDialog = new WifiAddDeviceDialog();
                deviceDialog.show(getActivity().getSupportFragmentManager(),"WifiAddDeviceDialog");

            }
        });
        wifi_device_list.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        wifi_device_list.setAdapter(deviceListAdapter);
    }


    @Event({R.id.wifi_device_add_friend_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_device_add_friend_layout:
                if (LoginModel.goToLoginIfNeeded(itb)){
                    return;
                }
                WifiInputCodeFragment fragment = new WifiInputCodeFragment();
                fragment.show(getActivity().getSupportFragmentManager(),"WifiInputCodeFragment");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus.getDefault().register call made in standardLoad.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void returnLoad(boolean isFirst) {
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Registers directly rather than through EventBusUtils.registerIfNeeded, so this relies on
        // standardLoad running once per registration.
        EventBus.getDefault().register(this);
        // Order matters: initView creates the adapters, refreshList shows the cached data, and
        // only then does the network fetch start.
        initView();
        refreshList();


        // Loading dialog stays until the device list request finishes or fails
        itb.showLoading("");
        // Both the success and the error consumer hide the loading dialog; the Integer result is
        // not read here.
        AccountManager.getInstance().fetchDeviceList().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                itb.hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                itb.hideLoading();
            }
        });


    }
    /**
     * Both adapters are null until initView runs.
     */
    WifiDeviceListAdapter deviceListAdapter;
    WifiDeviceAddAdapter addDeviceAdapter;
    /**
     * Replaces the list data, then shows exactly one of the two views. Example: with bound
     * devices, the device list is shown and the add layout is hidden.
     */
    public void refreshList(){
        deviceListAdapter.setDevices(DeviceManager.getInstance().getDeviceListResponse().getDeviceList());


        // The decision comes from AccountManager.hasBoundDevices, not from the size of the list
        // just passed to the adapter.
        if (AccountManager.getInstance().hasBoundDevices()){
            wifi_device_list.setVisibility(View.VISIBLE);
            wifi_device_add_layout.setVisibility(View.GONE);
        }else {
            wifi_device_add_layout.setVisibility(View.VISIBLE);
            wifi_device_list.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ViewListRefresh event) {

        // ViewListRefresh (the device list fetched or changed) and ClockRefreshEvent both reload the
        // list on the main thread.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockRefreshEvent event) {
            // A clock refresh performs the same full list reload as ViewListRefresh.
            refreshList();
    }
}
