/*
 * Shows clock groups as vertical rows, each holding a titled horizontal RecyclerView filled by a
 * new WifiChannelClockItemAdapter built from the group's clock list. Clicks inside a row go to one
 * OnCheckListener along with both the clock position and the group's layout position, so the host
 * can tell which group and which clock were touched. selectClockId walks every group so that only
 * clocks with the given id stay checked, refreshing groups that lose their checked clock.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.GroupListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class WifiChannelClockListAdapter extends BaseQuickAdapter<GroupListItem, BaseViewHolder> {
    /**
     * Read at click time, not bind time, so setting it after binding still takes effect; while it
     * is null, every click does nothing.
     */
    private OnCheckListener checkListener;
    private BaseFragment host;


    public WifiChannelClockListAdapter(BaseFragment host) {
        super(R.layout.view_wifi_channel_clock_list_item);
        this.host = host;
    }

    /**
     * True when no clock in the list has the id. For example, ids [3, 7] with 5 give true and with
     * 7 give false; an empty list gives true.
     */
    private boolean isClockIdAbsent(List<ClockListItem> clockLisList, int newClockId) {
        for (ClockListItem item : clockLisList) {
            if (item.getClockId() == newClockId) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupListItem groupListItem) {
        baseViewHolder.setText(R.id.title, groupListItem.getGroupName());
        RecyclerView recyclerView = baseViewHolder.getView(R.id.h_recyclerview);
        // A new layout manager and child adapter are created on every bind, so the nested list
        // always shows the group it is bound to, and a recycled row is rebuilt each time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseViewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        WifiChannelClockItemAdapter adapter = new WifiChannelClockItemAdapter(groupListItem.getClockList(), host);
        // The group's row position is handed to the child adapter, and stable ids let the nested
        // list keep card views across refreshes.
        adapter.setSelectedPosition(baseViewHolder.getLayoutPosition());
        adapter.setHasStableIds(true);
        // Binding attaches the child adapter to the nested view, so its getRecyclerView() returns
        // that view.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                LogUtil.e("打印 ==========   onItemChildClick        " +
                        " " + baseViewHolder.getLayoutPosition());
                // The three selection children fall through to the default branch in edit mode,
                // where they act like preview or title clicks; outside edit mode they go to
                // onClockToggle and return.
                switch (view.getId()) {
                    case R.id.select_background:
                    case R.id.set_to_device_tv:
                    case R.id.select_ctrl_img:
                        // Outside edit mode these children toggle the clock instead of opening it
                        if (!adapter.isEditMode()) {
                            if (checkListener != null) {
                                checkListener.onClockToggle((ClockListItem) adapter.getItem(position), adapter, position, baseViewHolder.getLayoutPosition());
                            }
                            return;
                        }
                    default:
                        if (checkListener != null) {
                            checkListener.onClockChildClick((ClockListItem) adapter.getItem(position), adapter, position, recyclerView, baseViewHolder.getLayoutPosition());
                        }
                        break;
                }

            }


        });

        View viewById1 = baseViewHolder.getView(R.id.title);
        // The group's layout position is read when the title is clicked, so it stays current after
        // the list shifts.
        viewById1.setOnClickListener(v -> {
            if (checkListener != null) {
                checkListener.onGroupClick(adapter, baseViewHolder.getLayoutPosition());
            }
        });
        // The decoration is added only once per RecyclerView; without this check, every rebind of
        // a recycled row would stack another 15dp left offset.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15);
                }
            });
        }
        recyclerView.setAdapter(adapter);

    }


    /**
     * For each group, each checked clock is unchecked, and if that group has no clock with the new
     * id its row is refreshed. Every clock is then unchecked and the one matching the id is
     * checked. For example, with groups A[1 checked, 2] and B[3], selectClockId(3) unchecks 1 and
     * refreshes A, then checks 3 in B without notifying B's row.
     */
    public void selectClockId(int newClockId) {
        List<GroupListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            GroupListItem clockListItem = data.get(i);
            List<ClockListItem> clockList = clockListItem.getClockList();
            for (ClockListItem item : clockList) {
                if (item.isCheck()) {
                    item.setCheck(false);
                    if (isClockIdAbsent(clockList, newClockId)) {
                        notifyItemChanged(i);
                    }
                }
                item.setCheck(false);
                if (item.getClockId() == newClockId) {
                    item.setCheck(true);
                }
            }
        }
    }

    /**
     * Group ids come from hashCode, matching the hashCode-based ids used by the nested clock
     * adapters.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * onClockChildClick also receives the nested RecyclerView; onClockToggle covers taps on the
     * selection children outside edit mode; onGroupClick covers the group title.
     */
    public interface OnCheckListener {
        void onClockChildClick(ClockListItem item, WifiChannelClockItemAdapter adapter, int position, RecyclerView recyclerView, int groupListSelectedIndex); // groupListSelectedIndex groupList中选中item的position

        void onGroupClick(WifiChannelClockItemAdapter adapter, int groupListSelectedIndex);

        void onClockToggle(ClockListItem item, WifiChannelClockItemAdapter adapter, int position, int layoutPosition);
    }
}
