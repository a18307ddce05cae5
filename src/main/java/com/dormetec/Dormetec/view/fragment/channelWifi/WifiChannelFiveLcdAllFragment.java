/*
 * Shows clock faces grouped by category in a pull-to-refresh list and lets the user pick one. Data
 * for groupId comes from WifiChannelLcdModel.getLcdClockListV2 and returns through
 * onFiveLcdClockListLoaded, which fills the adapter and re-checks the remembered clockId. In
 * normal mode a pick is recorded as history and as the whole-clock id, then moved to the top of
 * its visible group row. In edit mode the pick goes to clockSelectListener instead. Group-name
 * taps open WifiClockClassifyFragment and action taps open WifiChannelClockSettingFragment, both
 * pushed on the shared itb. setGroupId and setEditMode must be called before standardLoad runs.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdAllAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdAllChildAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdAllView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;
import com.dormetec.Dormetec.event.SingleSelectionClearEvent;
import com.dormetec.Dormetec.event.AllSelectionClearEvent;

@ContentView(R.layout.fragment_wifi_channel_five_lcd_all)
public class WifiChannelFiveLcdAllFragment extends BaseFragment implements IWifiChannelFiveLcdAllView, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Read when the adapter is built and in every callback. Changing it after standardLoad does
     * not reach the adapter's own copy.
     */
    private boolean editMode;
    private WifiChannelFiveLcdAllAdapter adapter;
    /**
     * Id of the clock last opened or moved. It is re-checked after each reload and sent with a
     * RefreshEvent.
     */
    private int clockId;
    /**
     * Category passed to every list load; it stays 0 unless setGroupId is called first.
     */
    private int groupId;
    /**
     * Receives picks only in edit mode and may be null.
     */
    private ClockSelectListener clockSelectListener;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void lazyLoad() {

    }

    public void setClockSelectListener(ClockSelectListener clockSelectListener) {
        this.clockSelectListener = clockSelectListener;
    }

    @Override
    public void onDestroy() {
        // Unregistered both here and in onDestroyView; registration happens in standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        // Turns the spinner on and asks the model to record the current clockId for groupId.
        sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().addHistoryAndSetWholeClock(this, groupId, clockId);
    }

    @Override
    public void onRefresh() {
        System.out.println("打印  onRefresh  " + clockId);
        // Pull-to-refresh reloads the same group. The spinner is turned off in
        // onFiveLcdClockListLoaded.
        WifiChannelLcdModel.getInstance().getLcdClockListV2(this, groupId);
    }


    @Override
    public void returnLoad(boolean isSave) {
        itb.setPlusVisibility(View.GONE);
        // In edit mode the toolbar shows only back, and closing calls setBackEnabled(false).
        if (editMode) {
            itb.setMenuVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the edit-mode toolbar setup on each resume, because itb is shared with the
        // fragments this one pushes through itb.addFragment.
        if (editMode) {
            itb.setMenuVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
        }
    }

    @Override
    protected void standardLoad() {
        sl_refresh_layout.setOnRefreshListener(this);
        // editMode is fixed into the adapter here, so it must be set before this point.
        adapter = new WifiChannelFiveLcdAllAdapter(this, editMode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(linearLayoutManager);
        adapter.setCheckListener(new WifiChannelFiveLcdAllAdapter.OnCheckListener() {
            @Override
            public void onGroupNameClick(WifiChannelFiveLcdAllChildAdapter allChildAdapter, int position) {
                WifiClockClassifyFragment fragment = BaseFragment.newInstance(itb, WifiClockClassifyFragment.class);
                // The raw clock list is turned into typed items by parseClockList. The classify
                // screen gets editMode and its negation as its two flags.
                fragment.setClockData(parseClockList(adapter.getItem(position).getClockList()), editMode, !editMode);
                fragment.setSettingMode(true);
                fragment.setTitle(adapter.getItem(position).getGroupName());
                fragment.setSelectListener(new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem item) {
                        // Inside the classify screen the same rule holds: normal mode moves the
                        // clock to the top, edit mode forwards it only when a listener is set.
                        if (!editMode) {
                            moveClockToTop(item.getClockId());
                        } else {
                            if (clockSelectListener != null) {
                                clockSelectListener.onClockSelect(item);
                                FragmentUtils.setBackEnabled(false);
                            }
                        }
                    }
                });
                itb.addFragment(fragment);
            }

            @Override
            public void onClockSelect(ClockListItem item, WifiChannelFiveLcdAllChildAdapter allChildAdapter, int position, RecyclerView rv, int subCheckClockListId) {
                // Normal mode shows the guide overlay over the tapped row's first item, then
                // records and moves the clock. Edit mode forwards the pick if a listener exists
                // and calls setBackEnabled(false) either way.
                if (!editMode) {
                    showGuideView(allChildAdapter);
                    moveClockToTop(item.getClockId());
                } else {
                    if (clockSelectListener != null) {
                        clockSelectListener.onClockSelect(item);
                    }
                    FragmentUtils.setBackEnabled(false);
                }
            }

            @Override
            public void onClockAction(ClockListItem item, WifiChannelFiveLcdAllChildAdapter allChildAdapter, int position, int subCheckClockListId) {
                // Null items are ignored.
                if (item != null) {
                    openClockSetting(item);
                }
            }
        });
        rv_list.setAdapter(adapter);
        EventBusUtils.registerIfNeeded(this);
        // The spinner is on before the first load so the list shows progress until the callback
        // arrives.
        sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().getLcdClockListV2(this, groupId);
    }

    @Override
    public void onFiveLcdClockListLoaded(WifiGet5LcdClockListResponse response) {
        // A null response keeps the old rows but still stops the spinner. After new data, the
        // remembered clockId is checked again before SingleSelectionClearEvent is posted.
        if (response != null) {
            adapter.setNewData(response.getGroupList());
            adapter.checkClockById(clockId);
            EventBusUtils.post(new SingleSelectionClearEvent());
        }
        sl_refresh_layout.setRefreshing(false);
    }

    /**
     * Round-trips through fastjson so that whatever element type the group holds becomes a list of
     * ClockListItem.
     */
    private List parseClockList(List clockList) {
        return JSON.parseArray(JSON.toJSONString(clockList), ClockListItem.class);
    }

    private void openClockSetting(ClockListItem clockListItem) {
        // Set before the setting screen opens, so a later reload or RefreshEvent uses this clock.
        clockId = clockListItem.getClockId();
        if (!editMode) {
            moveClockToTop(clockListItem.getClockId());
        }
        WifiChannelClockSettingFragment fragment = BaseFragment.newInstance(itb, WifiChannelClockSettingFragment.class);
        // The setting screen gets a separate object rebuilt from JSON, so edits there do not
        // change the adapter's item.
        fragment.setJumpClockInfo(new JumpClockInfo(JSON.parseObject(JSON.toJSONString(clockListItem), ClockListItem.class)));
        fragment.setImportMode(true);
        fragment.setSettingChanged(editMode);
        fragment.setClockSettingListener(new WifiClockSettingListener() {
            @Override
            public void onClockItemSelected(ClockListItem clockListItem) {
                if (editMode) {
                    if (clockSelectListener != null) {
                        clockSelectListener.onClockSelect(clockListItem);
                        FragmentUtils.setBackEnabled(false);
                    }
                }
            }
        });
        itb.addFragment(fragment);
    }

    private void showGuideView(WifiChannelFiveLcdAllChildAdapter adapter) {
        // Targets the custom-name view of the row's first item and falls back to its separation
        // line. With neither laid out, no guide is shown.
        View view = adapter.getViewByPosition(0,R.id.text_view_clock_channel_item_custom_name);
        if(view == null){
            view = adapter.getViewByPosition(0,R.id.text_view_six_clock_item_child_separation_line);
        }
        if (view != null) {
            int viewPosition[] = new int[2];
            view.getLocationOnScreen(viewPosition);
            System.out.println("showHintView       " + Arrays.toString(viewPosition));
            DensityUtil2.dp2px(getActivity(), 0);
            float offsetY = DensityUtil2.dp2px(getActivity(), 0);
            float startX = viewPosition[0];
            float endX = view.getWidth() + startX;
            // offsetY is 0 dp, so the rect matches the view's bounds. The status-bar height is
            // subtracted unless the window is full screen. Example: view top at 400 px with a 72
            // px status bar gives startY 328 and endY 328 + height.
            float startY = viewPosition[1] - WindowUtil.getStatusBarHeight(getActivity()) - offsetY;
            if (WindowUtil.isFullScreen()) {
                startY = viewPosition[1] - offsetY;
            }
            float endY = view.getHeight() + startY + offsetY * 2;
            GuideViewUtils guideViewUtils = new GuideViewUtils().build(getContext(), this, "WifiChannelFiveLcdAllFragment", false);
            GuideViewUtils.GuideArrowOption guideArrowOption = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageLeft, GuideViewUtils.GuideLayoutType.GuideLayoutAuto);
            guideViewUtils.addGuideArrow(null, new RectF(startX, startY, endX, endY), getString(R.string.base_activity_content), guideArrowOption);
            guideViewUtils.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectionClearEvent event) {
        System.out.println("整体表盘收到 WifiChannelFiveLcdSingleCheckItemEvent    ");
        // Clears the checked clock in every group through the adapter.
        adapter.clearCheckedClock(true);
    }

    private void moveClockToTop(int movedClockId) {
        System.out.println("updateMoveItem=====================> " );
        // The model is updated before any row is touched, so history and the whole-clock id change
        // even when no visible row holds the clock.
        WifiChannelLcdModel.getInstance().addHistory(movedClockId);
        WifiChannelLcdModel.getInstance().setWholeClockId(movedClockId);
        EventBusUtils.post(new SingleSelectionClearEvent());
        clockId = movedClockId;
        // Only rows currently attached to rv_list are searched, so groups scrolled off screen are
        // not reordered. The first match returns, so one group at most changes.
        int childCount = rv_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = rv_list.getChildAt(i);
            if (itemView != null) {
                RecyclerView rvChild = itemView.findViewById(R.id.rv_list);
                if (rvChild != null) {
                    WifiChannelFiveLcdAllChildAdapter childAdapter = (WifiChannelFiveLcdAllChildAdapter) rvChild.getAdapter();
                    if (childAdapter != null) {
                        List<ClockListItem> data = childAdapter.getData();
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).getClockId() == movedClockId) {
                                // Moves the item within the child adapter's own data list. The
                                // range notify then rebinds every position, and the row scrolls
                                // back to show it at index 0.
                                ClockListItem clockListItem = data.remove(j);
                                data.add(0, clockListItem);
                                adapter.checkClockById(clockListItem.getClockId());
                                childAdapter.notifyItemRangeChanged(0, childAdapter.getData().size());
                                rvChild.scrollToPosition(0);
                                return;
                            }
                        }
                    }
                }

            }
        }
    }
}
