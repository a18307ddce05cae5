/*
 * Shows clock groups in a pull-to-refresh list and lets the user pick, reorder or open a clock.
 * Loading always goes through WifiChannelModel.loadClockList with listType, whether it comes from
 * lazyLoad, a swipe, a RefreshEvent or a ClockRefreshEvent. onClockListLoaded then fills the
 * adapter, marks selectedClockId and asks for clock info. selectMode and editMode, set by the
 * caller before display, decide whether a tapped clock is handed to clockSelectListener and the
 * screen closed, or moved to the top of its group and saved as the selected clock. Each path that
 * fires clockSelectListener then clears it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.music.RefreshEvent;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

import com.dormetec.Dormetec.event.AddClockEvent;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockItemAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockListAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWIfiChannelClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_main)
public class WifiChannelMainFragment extends BaseFragment implements IWIfiChannelClockView, SwipeRefreshLayout.OnRefreshListener {
    private String tag = getClass().getSimpleName();

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.cl_device_state_layout)
    ConstraintLayout cl_device_state_layout;

    /**
     * Holds the group list; the click callbacks receive the WifiChannelClockItemAdapter of the
     * clocks that were tapped.
     */
    private WifiChannelClockListAdapter clockListAdapter;

    private ClockSelectListener clockSelectListener;
    /**
     * Last clock tapped or toggled; onDestroy may still hand it to clockSelectListener.
     */
    private ClockListItem selectedClock;
    private int listType;
    private boolean selectMode;
    private boolean editMode;
    /**
     * Clock to mark in the list, where 0 means none. applyClockSelection updates it so that a
     * reload keeps the mark.
     */
    private int selectedClockId;

    /**
     * Only posts an AddClockEvent; this fragment does not subscribe to that event.
     */
    @Event({R.id.iv_add_clock})
    private void mClick(View view) {
        if (view.getId() == R.id.iv_add_clock) {
            EventBusUtils.post(new AddClockEvent());
        }
    }

    public void setSelectedClockId(int selectedClockId) {
        this.selectedClockId = selectedClockId;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setClockSelectListener(ClockSelectListener clockSelectListener) {
        this.clockSelectListener = clockSelectListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void lazyLoad() {
        // First load; the spinner turned on in standardLoad stays until onClockListLoaded stops
        // it.
        WifiChannelModel.getInstance().loadClockList(this, listType);
    }

    @Override
    public void returnLoad(boolean loadSuccess) {

    }

    /**
     * Captures the listener and clock before teardown, then clears the field so nothing else here
     * can fire it. The call goes out only when WifiChannelLcdModel holds a clock id above 0 and
     * both a listener and a selected clock exist. It is posted to the main looper, so it runs
     * after onDestroy and the EventBus unregister have finished.
     */
    @Override
    public void onDestroy() {
        boolean needSelect = WifiChannelLcdModel.getInstance().getClockId() > 0 && clockSelectListener != null && selectedClock != null;
        final ClockSelectListener listener = clockSelectListener;
        final ClockListItem item = selectedClock;
        clockSelectListener = null;
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (needSelect) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onClockSelect(item);
                }
            });
        }
    }

    /*EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        WifiChannelModel.getInstance().loadClockList(this, listType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        WifiChannelModel.getInstance().loadClockList(this, listType);
    }

    /**
     * Responses posted on EventBus take the same path as the direct view callbacks, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetClockListResponse response) {
        onClockListLoaded(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetClockInfoResponse response) {
        onClockInfoLoaded(response);
    }

    /*视图回调*/
    @Override
    public void onClockListLoaded(WifiChannelGetClockListResponse response) {
        // A null response only stops the spinner and leaves the previous rows in place.
        if (response == null) {
            sl_refresh_layout.setRefreshing(false);
            return;
        }
        clockListAdapter.setNewData(response.getGroupList());
        // After new data is set, the kept clock id is marked again and every row is redrawn so the
        // mark shows.
        if (selectedClockId != 0) {
            clockListAdapter.selectClockId(selectedClockId);
            clockListAdapter.notifyDataSetChanged();
        }
        // Clock info is requested only after a list has arrived; its callback does nothing here.
        WifiChannelModel.getInstance().loadClockInfo(this);
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onClockInfoLoaded(WifiChannelGetClockInfoResponse response) {

    }

    @Override
    public void onTimeSelected(int time) {
        // Passes the chosen time straight to WifiChannelModel.setProduceTime.
        WifiChannelModel.getInstance().setProduceTime(time);
    }

    @Override
    protected void standardLoad() {
        // Registration is paired with the unregister in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        clockListAdapter = new WifiChannelClockListAdapter(this);
        clockListAdapter.setHasStableIds(true);
        clockListAdapter.bindToRecyclerView(rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        rv_list.setAdapter(clockListAdapter);
        sl_refresh_layout.setOnRefreshListener(this);

        clockListAdapter.setCheckListener(new WifiChannelClockListAdapter.OnCheckListener() {
            @Override
            public void onClockChildClick(ClockListItem item, WifiChannelClockItemAdapter adapter, int position, RecyclerView rv_list, int pos) {
                selectedClock = item;
                System.out.println("onCheck        " + selectMode + "  " + editMode);
                // True unless selectMode is on and editMode is off. Only that pure select case
                // hands the clock to the listener and closes the screen; every other case needs a
                // connected device, without which the connect dialog opens instead.
                if (!(selectMode && !editMode)) {
                    if (DeviceFunction.getInstance().isConnected()) {
                        showGuideHint(adapter);
                        applyClockSelection(adapter, item, true);
                    } else {
                        showConnectDeviceDialog();
                    }
                } else {
                    if (clockSelectListener != null) {
                        clockSelectListener.onClockSelect(item);
                        clockSelectListener = null;
                    }
                    FragmentUtils.setBackEnabled(false);

                }
            }

            @Override
            public void onGroupClick(WifiChannelClockItemAdapter adapter, int position) {
                // Opens the classify screen for one group, passing a copy of its clocks, the group
                // name and both modes. Its selection callback mirrors the rules in
                // onClockChildClick.
                WifiClockClassifyFragment classifyFragment = BaseFragment.newInstance(itb, WifiClockClassifyFragment.class);
                System.out.println("setData  onClickName  " + editMode + "  " + selectMode);
                classifyFragment.setClockData(parseClockList(clockListAdapter.getItem(position).getClockList()), selectMode, editMode);
                classifyFragment.setTitle(clockListAdapter.getItem(position).getGroupName());
                classifyFragment.setSelectListener(new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem item) {
                        if (selectMode) {
                            if (clockSelectListener != null) {
                                clockSelectListener.onClockSelect(item);
                                clockSelectListener = null;
                            }
                            // Plain select mode closes the screen; select-plus-edit also stores
                            // the clock in WifiChannelLcdModel and moves it to the top.
                            if (!editMode) {
                                FragmentUtils.setBackEnabled(false);
                            } else {
                                WifiChannelLcdModel.getInstance().setClockId(item.getClockId());
                                applyClockSelection(adapter, item, true);
                            }
                        } else {
                            WifiChannelLcdModel.getInstance().setClockId(item.getClockId());
                            applyClockSelection(adapter, item, true);
                        }
                    }
                });
                itb.addFragment(classifyFragment);
            }


            @Override
            public void onClockToggle(ClockListItem clockListItem, final WifiChannelClockItemAdapter adapter, int position, int pos) {
                LogUtil.e("onSetting        " + clockListItem.isCheck());
                if (DeviceFunction.getInstance().isConnected()) {
                    selectedClock = clockListItem;
                    if (editMode) {
                        applyClockSelection(adapter, clockListItem, false);
                    }
                    JumpControl.create().openChannelClock(itb, new JumpClockInfo(clockListItem), false, WifiChannelMainFragment.this, selectMode, new WifiClockSettingListener() {
                        @Override
                        public void onClockItemSelected(ClockListItem item) {
                            System.out.println("onSetting    " + editMode + " " + selectMode);
                            if (clockSelectListener != null) {
                                if (!editMode) {
                                    clockSelectListener.onClockSelect(item);
                                    clockSelectListener = null;
                                    FragmentUtils.setBackEnabled(false);
                                }
                            }
                        }
                    });
                } else {
                    showConnectDeviceDialog();
                }
            }
        });
        // Marks the preset clock before any data arrives, so the first list already shows it.
        if (selectedClockId != 0) {
            clockListAdapter.selectClockId(selectedClockId);
        }
        sl_refresh_layout.setRefreshing(true);
    }

    /**
     * Serializes and re-parses the clocks with fastjson, giving the classify screen new
     * ClockListItem objects, so its changes do not alter this adapter's rows.
     */
    private List parseClockList(List<ClockListItem> clockList) {
        return JSON.parseArray(JSON.toJSONString(clockList), ClockListItem.class);
    }

    /**
     * Linear scan for the first clock with the given id. It returns 0 when there is no match or no
     * adapter, which makes a missing clock look like the top row.
     */
    private int indexOfClock(WifiChannelClockItemAdapter adapter, int clockId) {
        if (adapter != null) {
            List<ClockListItem> clocks = adapter.getData();
            for (int i = 0; i < clocks.size(); i++) {
                if (clocks.get(i).getClockId() == clockId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Moves the clock to position 0 of its group, marks it and optionally saves it. For example,
     * [A,B,C] with C chosen: oldPos is 2, C is removed and reinserted, and the list becomes
     * [C,A,B]. A clock already at the top, or one that is not found, leaves the order unchanged.
     */
    private void applyClockSelection(WifiChannelClockItemAdapter adapter, ClockListItem item, boolean saveSelection) {
        selectedClock = item;
        int oldPos = indexOfClock(adapter, item.getClockId());
        int currentPos = 0;
        adapter.notifyItemMoved(oldPos, currentPos);
        adapter.getListRecyclerView().scrollToPosition(currentPos);

        List<ClockListItem> list = adapter.getData();
        ClockListItem clockListItem = list.remove(oldPos);
        list.add(currentPos, clockListItem);
        selectedClockId = item.getClockId();
        clockListAdapter.selectClockId(item.getClockId());
        // Every row is redrawn, not only the two moved ones, so the mark moves off the previously
        // selected clock too.
        adapter.notifyItemRangeChanged(0, adapter.getData().size());
        // When saveSelection is true the clock becomes the selected clock and is added to history;
        // edit-mode toggles pass false and skip both.
        if (saveSelection) {
            WifiChannelModel.getInstance().setClockSelectId(item.getClockId());
            WifiChannelModel.getInstance().addHistory(item.getClockId());
        }
    }

    /**
     * Two-button prompt; only the positive button acts, opening the device list on top of this
     * screen.
     */
    private void showConnectDeviceDialog() {
        new TimeBoxDialog(getContext()).builder()
                .setMsg(ResourceUtils.getStringRes(R.string.string_to_connect_device))
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.string_to_connect), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.addFragment(BaseFragment.newInstance(itb, DeviceListFragment.class));
                    }
                })
                .show();
    }

    /**
     * Points the favourite guide at the first row, the one applyClockSelection just moved up,
     * falling back to its more icon. Nothing is shown when neither view is laid out.
     */
    private void showGuideHint(WifiChannelClockItemAdapter adapter) {
        View v = adapter.getViewByPosition(0, R.id.ll_favorite);
        if (v == null) {
            v = adapter.getViewByPosition(0, R.id.iv_more);
        }
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            System.out.println("showHintView       " + Arrays.toString(location));
            float padding = 0;
            DensityUtil2.dp2px(getActivity(), 0f);
            float padding2 = DensityUtil2.dp2px(getActivity(), padding);
            float left = location[0] + padding;
            float right = left + v.getWidth();
            // The rectangle is the view's screen bounds shifted up by the status bar, unless full
            // screen. With padding 0, a 100x50 view at (40,300) and a 60-pixel status bar give
            // (40,240,140,290).
            float top = location[1] - WindowUtil.getStatusBarHeight(getActivity()) - padding2;
            if (WindowUtil.isFullScreen()) {
                top = location[1] - padding2;
            }
            float bottom = top + v.getHeight() + 2 * padding2;
            GuideViewUtils guideViewUtils = new GuideViewUtils().build(getContext(), WifiChannelMainFragment.this, "WifiChannelMainFragment", false);
            guideViewUtils.addGuideArrow(null, new RectF(left, top, right, bottom), getString(R.string.common_favorite_guide_text),
                    new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageLeft, GuideViewUtils.GuideLayoutType.GuideLayoutAuto));
            guideViewUtils.show();
        }
    }

    @Override
    public void onRefresh() {
        WifiChannelModel.getInstance().loadClockList(this, listType);
    }

    /**
     * Reconfigures the shared title bar on each resume. With the clock menu enabled, the plus icon
     * shows only outside edit mode and closes the screen, the menu shows only in edit mode, and
     * back is hidden. Otherwise only back is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.clock_default_group_clock));
        if (DeviceFunction.getInstance().clockMenuEnabled) {
            itb.setPlusVisibility((!editMode) ? View.VISIBLE : View.GONE);
            itb.setMenuVisibility(editMode ? View.VISIBLE : View.GONE);
            itb.setBackVisibility(View.GONE);
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.shape_pop_dialog_background));
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        } else {
            itb.setPlusVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setMenuVisibility(View.GONE);
        }
    }
}
