/*
 * Runs the EQ preset grid: a fixed set of built-in entries ending in an add item, followed by
 * entries loaded from the device, with tap to select, tap on add to create and long press to
 * delete. Loading goes in a set order: loadData asks WifiChannelModel for the list, onEqDataLoaded
 * fills the adapter and calls host.requestEqData, and onEqPositionLoaded then marks the selected
 * item. While registered between onStart and onStop, event bus messages reset the list, reload it,
 * deliver a new custom EQ or report full storage. All context, clock info and navigation come
 * through the Host interface, so the delegate holds no reference to the panel or fragment.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.EqRefreshEvent;

import com.dormetec.Dormetec.event.SendPixelBeanEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.response.channel.wifi.EqDataListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqDataListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqPositionResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelEqMakeFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelEqAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelEqView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

public class WifiChannelEqListDelegate implements IWifiChannelEqView {
    private final Host host;
    private final RecyclerView recyclerView;
    private WifiChannelEqAdapter adapter;
    /**
     * Set by the first initView so the adapter and its listeners are created only once.
     */
    private boolean initialized;
    /**
     * Tracks event bus registration so repeated onStart or onStop calls do not register or
     * unregister twice.
     */
    private boolean registered;

    public WifiChannelEqListDelegate(Host host, RecyclerView recyclerView) {
        this.host = host;
        this.recyclerView = recyclerView;
    }

    public void onStart() {
        if (!registered) {
            EventBusUtils.registerIfNeeded(this);
            registered = true;
        }
        // Requests the device storage status, which the add-item click later checks through
        // isStorageFullCached.
        DeviceStorageStatusHelper.request();
    }

    public void onStop() {
        if (registered) {
            EventBusUtils.unregister(this);
            registered = false;
        }
    }

    public void initView() {
        if (initialized) {
            return;
        }
        initialized = true;
        adapter = new WifiChannelEqAdapter(buildEqItems());
        GridLayoutManager layoutManager = new GridLayoutManager(host.getContext(), getSpanCount());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        refreshItemDecoration();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the add item opens the EQ maker only after three checks pass in order:
                // device support, free storage, then the custom entry limit.
                if (WifiChannelEqListDelegate.this.adapter.getItem(position).isAdd()) {
                    if (!DeviceFunction.getInstance().supportsEqMake()) {
                        ToastUtil.showToast(host.getContext().getString(R.string.wifi_channel_eq_make_fragment_show_2));
                        return;
                    }
                    if (DeviceStorageStatusHelper.isStorageFullCached()) {
                        ToastUtil.showToast(host.getContext().getString(R.string.wifi_channel_eq_make_fragment_show));
                        return;
                    }
                    // At most 12 custom EQ entries may exist
                    if (WifiChannelEqListDelegate.this.adapter.getCustomEqCount() >= 12) {
                        ToastUtil.showToast(host.getContext().getString(R.string.blue_eq64_fragment_show));
                        return;
                    }
                    FragmentHost fragmentHost = host.getFragmentHost();
                    if (fragmentHost != null) {
                        fragmentHost.addFragment(BaseFragment.newInstance(fragmentHost, WifiChannelEqMakeFragment.class));
                    }
                    return;
                } else {
                    // The adapter position is also used as the EQ position sent to the model, so
                    // item order must match the device's order.
                    WifiChannelEqListDelegate.this.adapter.selectItem(position);
                    WifiChannelModel.getInstance().setEqPosition(position, host.getClockInfo());
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items flagged for deletion open the confirmation dialog. Returning true
                // consumes every long press, including those on other items.
                if (WifiChannelEqListDelegate.this.adapter.getItem(position).isDel()) {
                    WifiChannelEqListDelegate.this.confirmDelete(position);
                }
                return true;
            }
        });
    }

    public void loadData() {
        // Requests the list for the host's current clock and refreshes the storage status, so
        // calling it again reloads everything.
        host.onHideLoading();
        WifiChannelModel.getInstance().loadEqDataList(this, host.getClockInfo());
        DeviceStorageStatusHelper.request();
    }

    @Override
    public void onEqDataLoaded(WifiChannelGetEqDataListResponse response) {
        // A missing response or an adapter that was never set up is reported through onDataError,
        // and the list is left as it was.
        if (response == null || adapter == null) {
            host.onDataError();
            return;
        }
        // Resets to the built-in entries first, so a reload does not add the device entries a
        // second time.
        adapter.setNewData(buildEqItems());
        // Inserts the loaded entries before the trailing add item
        adapter.addData(adapter.getItemCount() - 1, response.getEqDataList());
        // Asks for the selected position only after the list is filled, so the index refers to an
        // item that is present.
        host.requestEqData(this);
    }

    @Override
    public void onEqPositionLoaded(WifiChannelGetEqPositionResponse response) {
        if (response != null && adapter != null) {
            // Also reached through the WifiChannelGetEqPositionResponse event, so a position
            // pushed from elsewhere updates the selection the same way.
            adapter.selectItem(response.getEqPosition());
        }
        host.onShowLoading();
    }

    @Override
    public void onEqMessage(String eqPosition) {
        // Builds a checked entry from the returned file id for the new custom EQ, then hides the
        // loading started in the SendPixelBeanEvent handler.
        EqDataListItem item = new EqDataListItem();
        item.setCheck(true);
        item.setEqDataFileId(eqPosition);
        adapter.addEqItem(item);
        FragmentHost fragmentHost = host.getFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.hideLoading();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets change columns on rotation: 8 in landscape and 4 in portrait. Phones and
        // other orientations keep their current count.
        if (CommonUtil.isTablet(host.getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applySpanCount(8);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applySpanCount(4);
            }
        }
    }

    @Override
    public void onError() {
        // Ends the loading indicator shown while a custom EQ was being added.
        FragmentHost fragmentHost = host.getFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse response) {
        // Shows a dialog with the same message as the storage toast on the add click when the
        // status reports getFull() equal to 1 and an activity is available.
        if (response.getFull() == 1 && host.getActivity() != null) {
            new TimeBoxDialog(host.getActivity()).builder()
                    .setMsg(host.getContext().getString(R.string.wifi_channel_eq_make_fragment_show))
                    .setPositiveButton("", view -> {
                    })
                    .show();
        }
    }

    /**
     * The position is fixed when the dialog opens, so the delete acts on the item that was
     * long-pressed at that time.
     */
    public void confirmDelete(final int position) {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        new TimeBoxDialog(activity).builder()
                .setMsg(host.getContext().getString(R.string.blue_eq64_fragment_msg))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes on the device through the model first, then removes the item
                        // locally and selects the next one.
                        WifiChannelModel.getInstance().deleteEq(position, host.getClockInfo());
                        adapter.removeAndSelectNext(position);
                    }
                })
                .setNegativeButton("", null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendPixelBeanEvent event) {
        FragmentHost fragmentHost = host.getFragmentHost();
        if (fragmentHost != null) {
            // Shows loading before the model call; onEqMessage or onError hides it again.
            fragmentHost.showLoading("");
        }
        WifiChannelModel.getInstance().addEqData(this, event.getPixelBean(), host.getClockInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetEqPositionResponse response) {
        onEqPositionLoaded(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        if (adapter != null) {
            // Only resets to the built-in entries; unlike the EQ refresh event, it does not reload
            // device entries.
            adapter.setNewData(buildEqItems());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EqRefreshEvent event) {
        if (adapter != null) {
            adapter.setNewData(buildEqItems());
        }
        // Runs even before initView; onEqDataLoaded then reports a data error because the adapter
        // is still null.
        loadData();
    }

    private int getSpanCount() {
        // Uses 8 columns only on a tablet in landscape and 4 in every other case, matching
        // onConfigurationChanged.
        return (CommonUtil.isTablet(host.getContext())
                && host.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? 8 : 4;
    }

    // Splits the space left beside the items evenly to both sides of each item
    private int computeItemOffset(int spanCount, int widthDp, float paddingPx) {
        int width = DensityUtil2.dp2px(host.getContext(), widthDp);
        // Example: a 1080 px screen at density 3 gives 990 px of padding width and 180 px items;
        // with 4 columns, (990 − 720) / 8 = 33.75, which is cast down to 33 px per side.
        return (int) ((paddingPx - spanCount * width) / (spanCount * 2));
    }

    private void addSpacingDecoration(final int spacePx) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The same spacing goes on top, left and right of every item. The bottom is left
                // at zero, so rows are separated only by the spacing above each item.
                outRect.top = spacePx;
                outRect.left = spacePx;
                outRect.right = spacePx;
            }
        });
    }

    private void refreshItemDecoration() {
        // Only this method adds a decoration, so removing index 0 replaces the old spacing and
        // keeps a single decoration.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Fits 60 dp items into the screen width minus 30 dp, using the current column count.
        int offset = computeItemOffset(getSpanCount(), 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(host.getContext(), 30.0f));
        addSpacingDecoration(offset);
    }

    private void applySpanCount(int spanCount) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(spanCount);
            // The spacing depends on the column count, so it is recomputed before the adapter is
            // redrawn.
            refreshItemDecoration();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a new list on each call, so the adapter never shares a list between resets. It holds
     * 12 built-in entries for the pixel model in use, followed by one entry with its last flag
     * set, which is the add item.
     */
    static List buildEqItems() {
        List items = new ArrayList();
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
            items.add(new EqDataListItem(R.drawable.icon_mixer_dian_1, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_drum_y, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_dian_5, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_drum_n, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_message_send_y3x, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_bell_1, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_drum_1, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_bell_y, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_guitar, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_dian_3, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_bass_1, 0, false, false));
            items.add(new EqDataListItem(R.drawable.icon_mixer_bass_w, 0, false, false));
            items.add(new EqDataListItem(R.drawable.blue_eq64_fragment_blue_eq_list_item, 0, false, true));
        } else {
            items.add(new EqDataListItem(R.drawable.gallery_icon_plus, 0, false, false));
            items.add(new EqDataListItem(R.drawable.fragment_tv_game_down_ellipse, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_bg_arcade, 0, false, false));
            items.add(new EqDataListItem(R.drawable.fragme_tv_light_time_type_bg, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_bg_down_b, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_bg_smile, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_bg_top_b, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_btn_box, 0, false, false));
            items.add(new EqDataListItem(R.drawable.game_icon_s1_h, 0, false, false));
            items.add(new EqDataListItem(R.drawable.fm_tab_icon_ss, 0, false, false));
            items.add(new EqDataListItem(R.drawable.fragme_tv_game_down_bg, 0, false, false));
            items.add(new EqDataListItem(R.drawable.fragme_tv_game_top_bg, 0, false, false));
            items.add(new EqDataListItem(R.drawable.blue_eq64_fragment_blue_eq_list_item, 0, false, true));
        }
        return items;
    }

    /**
     * Implemented by the owning panel; getFragmentHost and getActivity may return null, and every
     * caller checks for that.
     */
    public interface Host {
        void onShowLoading();

        void onHideLoading();

        void onDataError();

        void requestEqData(WifiChannelEqListDelegate delegate);

        JumpClockInfo getClockInfo();

        FragmentHost getFragmentHost();

        Activity getActivity();

        Context getContext();
    }
}
