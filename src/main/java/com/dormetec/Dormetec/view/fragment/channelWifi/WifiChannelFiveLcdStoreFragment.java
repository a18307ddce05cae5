/*
 * Shows the clock store as a vertical list of category groups. standardLoad builds the group
 * adapter with the list type and two callbacks: handleClockItem for a tapped clock and
 * openClassify for opening a whole category. Categories are requested from the WifiChannelLcdModel
 * singleton and arrive in onStoreClassifyLoaded. Pull-to-refresh clears the adapter's caches
 * before asking again. setListType and setSelectListener must be called before the fragment loads,
 * since the adapter and any category page take their values at that time. Add-flag events from the
 * event bus keep the adapter's clocks current.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.My5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdStoreGroupAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockAddFragment;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

@ContentView(R.layout.fragment_wifi_channel_five_lcd_store)
public class WifiChannelFiveLcdStoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelMy5LcdClockView {
    private WifiChannelFiveLcdStoreGroupAdapter groupAdapter;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    private ClockSelectListener selectListener;
    private int listType;
    private boolean selectMode;

    private void handleClockItem(ClockListItem item) {
        if (item == null) {
            return;
        }
        // Round-trips the item through JSON so the pages opened below get a separate ClockListItem
        // from the adapter's.
        ClockListItem selectedItem = JSON.parseObject(JSON.toJSONString(item), ClockListItem.class);
        // An add flag of 1 leads to selection or the setting page. Any other value opens the
        // preview page further down.
        if (item.getAddFlag() == 1) {
            // select mode: hand the clock back and leave the store page
            if (this.selectMode && this.selectListener != null) {
                this.selectListener.onClockSelect(selectedItem);
                FragmentUtils.setBackEnabled(false);
                return;
            }
            if (this.selectListener != null) {
                this.selectListener.onClockSelect(selectedItem);
            }
            // Outside select mode the listener, if any, is told first, then a setting page opens
            // in import mode. Its callback forwards later choices to selectListener, which is read
            // when the callback fires.
            WifiChannelClockSettingFragment f = newInstance(this.itb, WifiChannelClockSettingFragment.class);
            f.setJumpClockInfo(new JumpClockInfo(selectedItem));
            f.setImportMode(true);
            f.setClockSettingListener(new WifiClockSettingListener() {
                @Override
                public void onClockItemSelected(ClockListItem item2) {
                    if (WifiChannelFiveLcdStoreFragment.this.selectListener != null) {
                        WifiChannelFiveLcdStoreFragment.this.selectListener.onClockSelect(item2);
                    }
                }
            });
            this.itb.addFragment(f);
            return;
        }
        MyClockAddFragment f2 = newInstance(this.itb, MyClockAddFragment.class);
        f2.setClockItem(selectedItem);
        f2.setSelectListener(this.selectListener);
        f2.setPreviewMode(true);
        // The preview index is 2 in select mode and 1 otherwise. The category page passes 3 in the
        // same case.
        f2.setIndex(this.selectMode ? 2 : 1);
        this.itb.addFragment(f2);
    }

    /**
     * Opens the category grid page and hands over the category id and name plus this page's list
     * type, select mode and listener. They are set before the page is added because its first
     * request reads them.
     */
    private void openClassify(MyClockStoreClockGetClassifyListItem classifyItem) {
        if (classifyItem == null) {
            return;
        }
        WifiChannelFiveLcdStoreClassifyFragment f = newInstance(this.itb, WifiChannelFiveLcdStoreClassifyFragment.class);
        f.setClassifyId(classifyItem.getClassifyId());
        f.setClassifyName(classifyItem.getClassifyName());
        f.setListType(this.listType);
        f.setSelectMode(this.selectMode);
        f.setSelectListener(this.selectListener);
        this.itb.addFragment(f);
    }

    /**
     * Stops the spinner. A null response or list clears the groups instead of keeping stale ones.
     */
    @Override
    public void onStoreClassifyLoaded(Store5LcdClockGetClassifyResponse response) {
        this.sl_refresh_layout.setRefreshing(false);
        if (response != null && response.getClassifyList() != null) {
            this.groupAdapter.setNewData(response.getClassifyList());
        } else {
            this.groupAdapter.setNewData(new ArrayList());
        }
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSelectListener(ClockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Clock pages are loaded by the category page, so this view callback has nothing to do here.
     */
    @Override
    public void onStoreListLoaded(Store5LcdClockGetListResponse response) {
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
    }

    @Override
    public void setClockState(int clockId, boolean isOn) {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        // The caches are cleared before the new request so the refreshed categories do not reuse
        // earlier data. The null check covers a refresh before standardLoad has built the adapter.
        if (this.groupAdapter != null) {
            this.groupAdapter.resetAllCaches();
        }
        WifiChannelLcdModel.getInstance().getStore5LcdClockClassify(this);
    }

    @Override
    protected void standardLoad() {
        // Registers for add-flag events. onDestroy unregisters again.
        EventBusUtils.registerIfNeeded(this);
        this.sl_refresh_layout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
        this.sl_refresh_layout.setOnRefreshListener(this);
        // The list type is fixed into the adapter here, so a later setListType call does not
        // change it.
        this.groupAdapter = new WifiChannelFiveLcdStoreGroupAdapter(this.listType, this::handleClockItem, this::openClassify);
        this.rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rv_list.setAdapter(this.groupAdapter);
        // Shows the spinner until onStoreClassifyLoaded reports the categories.
        this.sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().getStore5LcdClockClassify(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(My5LcdAddFlagEvent event) {
        WifiChannelFiveLcdStoreGroupAdapter wifiChannelFiveLcdStoreGroupAdapter;
        // Delivered on the main thread. Events that arrive before the adapter exists are dropped.
        if (event != null && (wifiChannelFiveLcdStoreGroupAdapter = this.groupAdapter) != null) {
            wifiChannelFiveLcdStoreGroupAdapter.updateClockAddFlag(event.getClockId(), event.getAddFlag());
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMyClockListLoaded(My5LcdClockGetListResponse response) {
    }

    @Override
    public void returnLoad(boolean isClear) {
        this.itb.setBottomBarVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.wifi_channel_five_lcd_store_fragment_title));
        this.itb.setMenuVisibility(View.GONE);
    }
}
