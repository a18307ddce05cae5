/*
 * Shows the clocks of one store category as a paged grid with pull-to-refresh and load-more. The
 * setters are called before the fragment is added, because standardLoad builds the grid and
 * adapter and then calls refreshList, which reads classifyId and listType. Pages are requested
 * from the WifiChannelLcdModel singleton and come back through onStoreListLoaded. The loadingMore
 * flag tells that callback whether to replace the list or append to it. A tapped clock goes to
 * handleClockItem, which chooses a page by its add flag, and add-flag events from the event bus
 * update the adapter while the page is open.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.My5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdStoreChildAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockAddFragment;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

@ContentView(R.layout.fragment_wifi_channel_five_lcd_store)
public class WifiChannelFiveLcdStoreClassifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelMy5LcdClockView {
    private WifiChannelFiveLcdStoreChildAdapter childAdapter;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    private ClockSelectListener selectListener;
    private boolean selectMode;
    private int classifyId;
    private String classifyName;
    private int listType;
    private boolean loadingMore;

    /**
     * On tablets the column count is the screen width divided by a 120 dp item width, with integer
     * division and at least 3 columns. For example, a 240 px item on a 1600 px screen gives 6
     * columns, while a 600 px screen gives 2, which is raised to 3. Phones always get 3.
     */
    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            int itemWidth = DensityUtil2.dp2px(getContext(), 120.0f);
            return Math.max(3, WindowUtil.getScreenWidth() / itemWidth);
        }
        return 3;
    }

    private void handleClockItem(ClockListItem item) {
        if (item == null) {
            return;
        }
        // Round-trips the item through JSON so the pages opened below get their own ClockListItem
        // rather than the adapter's instance.
        ClockListItem selectedItem = JSON.parseObject(JSON.toJSONString(item), ClockListItem.class);
        // An add flag of 1 goes either to the selection listener or to the setting page. Any other
        // value falls through to the preview page at the end of this method.
        if (item.getAddFlag() == 1) {
            // select mode: hand the clock back and leave the store pages
            if (this.selectMode && this.selectListener != null) {
                this.selectListener.onClockSelect(selectedItem);
                FragmentUtils.setBackEnabled(false);
                FragmentUtils.setBackEnabled(false);
                return;
            }
            if (this.selectListener != null) {
                this.selectListener.onClockSelect(selectedItem);
            }
            // Outside select mode the listener, if any, is told first, then a setting page opens
            // in import mode. Its listener forwards later selections back to this fragment's
            // selectListener, which is read when the callback fires.
            WifiChannelClockSettingFragment f = newInstance(this.itb, WifiChannelClockSettingFragment.class);
            f.setJumpClockInfo(new JumpClockInfo(selectedItem));
            f.setImportMode(true);
            f.setClockSettingListener(new WifiClockSettingListener() {
                @Override
                public void onClockItemSelected(ClockListItem item2) {
                    if (WifiChannelFiveLcdStoreClassifyFragment.this.selectListener != null) {
                        WifiChannelFiveLcdStoreClassifyFragment.this.selectListener.onClockSelect(item2);
                    }
                }
            });
            this.itb.addFragment(f);
            return;
        }
        // The preview page gets the same listener. Its index is 3 in select mode and 1 otherwise,
        // while the top-level store page passes 2 instead of 3.
        MyClockAddFragment f2 = newInstance(this.itb, MyClockAddFragment.class);
        f2.setClockItem(selectedItem);
        f2.setSelectListener(this.selectListener);
        f2.setPreviewMode(true);
        f2.setIndex(this.selectMode ? 3 : 1);
        this.itb.addFragment(f2);
    }

    /**
     * Paging is reset before the start and end numbers are read, so the request always covers the
     * first page. Clearing loadingMore makes onStoreListLoaded replace the list instead of
     * appending to it.
     */
    private void refreshList() {
        this.childAdapter.resetPaging();
        this.loadingMore = false;
        WifiChannelLcdModel.getInstance().getStore5LcdClockList(this, this.classifyId, this.listType, this.childAdapter.getStartNum(), this.childAdapter.getEndNum());
    }

    /**
     * The flag blocks a second page request while one is pending. onStoreListLoaded clears it when
     * the response arrives.
     */
    private void loadMoreList() {
        if (this.loadingMore) {
            return;
        }
        this.loadingMore = true;
        // The advance methods move the adapter's range forward, and their results are sent as the
        // new start and end numbers.
        WifiChannelLcdModel.getInstance().getStore5LcdClockList(this, this.classifyId, this.listType, this.childAdapter.advanceStartNum(), this.childAdapter.advanceEndNum());
    }

    /**
     * Categories are loaded by the store page, so this view callback has nothing to do here.
     */
    @Override
    public void onStoreClassifyLoaded(Store5LcdClockGetClassifyResponse response) {
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    @Override
    public void onStoreListLoaded(Store5LcdClockGetListResponse response) {
        // Stops the refresh spinner for both first-page and load-more responses.
        this.sl_refresh_layout.setRefreshing(false);
        // A null response or a null list is treated as an empty page, so the adapter is still
        // reset or told the end was reached.
        List<ClockListItem> clockList = response != null ? response.getClockList() : null;
        if (clockList == null) {
            clockList = new ArrayList<>();
        }
        if (!this.loadingMore) {
            this.childAdapter.setNewData(clockList);
            // A page shorter than the adapter's page size means there is no more data. For
            // example, with a page size of 20, a first page of 12 items disables load-more and
            // marks it ended, while exactly 20 items keeps it on.
            if (clockList.size() < this.childAdapter.getPageSize()) {
                this.childAdapter.setEnableLoadMore(false);
                this.childAdapter.loadMoreEnd(true);
            } else {
                this.childAdapter.setEnableLoadMore(true);
                this.childAdapter.loadMoreComplete();
            }
        } else {
            // Load-more pages are appended, and a short page marks the end without disabling the
            // listener itself.
            this.childAdapter.addData(clockList);
            if (clockList.size() < this.childAdapter.getPageSize()) {
                this.childAdapter.loadMoreEnd(true);
            } else {
                this.childAdapter.loadMoreComplete();
            }
        }
        // Cleared last so the next scroll-to-end can request another page.
        this.loadingMore = false;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSelectListener(ClockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RecyclerView.LayoutManager layoutManager;
        // Only tablets with a grid layout recompute the column count. Each check guards against
        // the view or layout manager not existing yet.
        if (CommonUtil.isTablet(getContext()) && this.rv_list != null && (layoutManager = this.rv_list.getLayoutManager()) != null && (layoutManager instanceof GridLayoutManager)) {
            ((GridLayoutManager) layoutManager).setSpanCount(getSpanCount());
            if (this.childAdapter != null) {
                // Rebinds the items so they lay out with the new span count.
                this.childAdapter.notifyDataSetChanged();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setClockState(int clockId, boolean isOn) {
    }

    @Override
    public void returnLoad(boolean isClear) {
        this.itb.setBottomBarVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // The title falls back to the generic store title when no category name was set.
        this.itb.setTitle(this.classifyName == null ? getString(R.string.wifi_channel_five_lcd_store_fragment_title) : this.classifyName);
        this.itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    protected void standardLoad() {
        // Registering here lets onMessageEvent receive add-flag changes. onDestroy unregisters it
        // again.
        EventBusUtils.registerIfNeeded(this);
        this.sl_refresh_layout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
        this.sl_refresh_layout.setOnRefreshListener(this);
        this.childAdapter = new WifiChannelFiveLcdStoreChildAdapter();
        int spanCount = getSpanCount();
        this.rv_list.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Each cell gets half of a 10 dp gap on the left and right, so neighbouring cells add up
        // to one full gap, and a full gap below.
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemSpace = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                outRect.right = itemSpace / 2;
                outRect.bottom = itemSpace;
                outRect.left = itemSpace / 2;
            }
        });
        // The adapter calls loadMoreList when the list is scrolled near the end. The RecyclerView
        // is passed so the adapter can attach to it.
        this.childAdapter.setOnLoadMoreListener(() -> loadMoreList(), this.rv_list);
        // Taps arrive through child-view clicks. A position with no item is ignored.
        this.childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClockListItem item = WifiChannelFiveLcdStoreClassifyFragment.this.childAdapter.getItem(position);
                if (item != null) {
                    WifiChannelFiveLcdStoreClassifyFragment.this.handleClockItem(item);
                }
            }
        });
        this.rv_list.setAdapter(this.childAdapter);
        // Shows the spinner before the first request. onStoreListLoaded hides it.
        this.sl_refresh_layout.setRefreshing(true);
        refreshList();
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(My5LcdAddFlagEvent event) {
        WifiChannelFiveLcdStoreChildAdapter wifiChannelFiveLcdStoreChildAdapter;
        // The adapter is null until standardLoad runs, so an earlier event is dropped.
        if (event != null && (wifiChannelFiveLcdStoreChildAdapter = this.childAdapter) != null) {
            wifiChannelFiveLcdStoreChildAdapter.updateAddFlag(event.getClockId(), event.getAddFlag());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus before the base class tears the fragment down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMyClockListLoaded(My5LcdClockGetListResponse response) {
    }
}
