/*
 * Shows clock groups as rows, each with a tappable group name and a horizontal list of its clocks
 * in a child adapter built on every bind. A click on a clock's cover or check view reaches the
 * OnCheckListener as onClockAction, other clock clicks as onClockSelect, and name taps as
 * onGroupNameClick. Each callback carries the group's current layout position. clearCheckedClock
 * and checkClockById change the check flag on clock items and then redraw whole group rows, since
 * binding a row rebuilds its child list.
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

public class WifiChannelFiveLcdAllAdapter extends BaseQuickAdapter<GroupListItem, BaseViewHolder> {
    /**
     * Null until setCheckListener is called. Every callback checks for null, so clicks that come
     * earlier are dropped.
     */
    private OnCheckListener checkListener;
    /**
     * Passed to each child adapter, where it replaces the checkbox image with a use label.
     */
    private final boolean textMode;

    /**
     * Receives clicks from the nested clock lists along with the child adapter, the clock's index
     * within its group and the group's position, so the receiver can update the right row.
     */
    public interface OnCheckListener {
        void onClockAction(ClockListItem clockListItem, WifiChannelFiveLcdAllChildAdapter fiveLcdChildAdapter, int nativePosition, int groupPosition);

        void onClockSelect(ClockListItem clockListItem, WifiChannelFiveLcdAllChildAdapter fiveLcdChildAdapter, int nativePosition, RecyclerView recyclerView, int groupPosition);

        void onGroupNameClick(WifiChannelFiveLcdAllChildAdapter fiveLcdChildAdapter, int groupPosition);
    }

    public WifiChannelFiveLcdAllAdapter(BaseFragment fragment, boolean textMode) {
        super(R.layout.item_five_lcd_all_group);
        this.textMode = textMode;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GroupListItem groupListItem) {
        holder.addOnClickListener(R.id.show_clock_item_tv_name);
        holder.setText(R.id.show_clock_item_tv_name, groupListItem.getGroupName());
        final RecyclerView groupRecyclerView = (RecyclerView) holder.getView(R.id.fiveRcvClock);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setFocusableInTouchMode(false);
        // A fresh child adapter on every bind, so the group's clocks and textMode are read again
        // whenever the row is redrawn by notifyItemChanged.
        final WifiChannelFiveLcdAllChildAdapter fiveLcdChildAdapter = new WifiChannelFiveLcdAllChildAdapter(groupListItem.getClockList());
        fiveLcdChildAdapter.setTextMode(this.textMode);
        fiveLcdChildAdapter.setGroupPosition(holder.getLayoutPosition());
        // Stable ids come from the child's getItemId, which is based on each clock item's
        // hashCode.
        fiveLcdChildAdapter.setHasStableIds(true);
        fiveLcdChildAdapter.bindToRecyclerView(groupRecyclerView);
        fiveLcdChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("打印 ==========   onItemChildClick         " + holder.getLayoutPosition());
                int id = view.getId();
                // Cover, use-label and checkbox clicks count as an action. The image and name
                // clicks that the child also registers fall to the select branch.
                if (id == R.id.rlClockCover || id == R.id.show_text_clock_checked || id == R.id.show_clock_checked) {
                    if (WifiChannelFiveLcdAllAdapter.this.checkListener != null) {
                        WifiChannelFiveLcdAllAdapter.this.checkListener.onClockAction((ClockListItem) fiveLcdChildAdapter.getItem(position), fiveLcdChildAdapter, position, holder.getLayoutPosition());
                    }
                } else if (WifiChannelFiveLcdAllAdapter.this.checkListener != null) {
                    // Also passes the nested RecyclerView so the receiver can work on that group's
                    // horizontal list directly.
                    WifiChannelFiveLcdAllAdapter.this.checkListener.onClockSelect((ClockListItem) fiveLcdChildAdapter.getItem(position), fiveLcdChildAdapter, position, groupRecyclerView, holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.show_clock_item_tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WifiChannelFiveLcdAllAdapter.this.checkListener != null) {
                    // Reads the layout position at click time rather than at bind time, so the
                    // reported group index stays correct after rows shift.
                    WifiChannelFiveLcdAllAdapter.this.checkListener.onGroupNameClick(fiveLcdChildAdapter, holder.getLayoutPosition());
                }
            }
        });
        // Decorations stay on a recycled RecyclerView, so one is added only when none exists.
        // Without this check every rebind would add another 15dp left offset.
        if (groupRecyclerView.getItemDecorationCount() == 0) {
            groupRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0f);
                }
            });
        }
        groupRecyclerView.setAdapter(fiveLcdChildAdapter);
    }

    /**
     * Scans groups in order, unchecks the first checked clock and returns its group index,
     * redrawing that row when updateChanged is true. Returns 0 when no clock is checked.
     */
    public int clearCheckedClock(boolean updateChanged) {
        List<GroupListItem> data = getData();
        int groupSize = data.size();
        for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
            for (ClockListItem clockListItem : data.get(groupIndex).getClockList()) {
                if (clockListItem.isCheck()) {
                    clockListItem.setCheck(false);
                    if (updateChanged) {
                        notifyItemChanged(groupIndex);
                    }
                    return groupIndex;
                }
            }
        }
        return 0;
    }

    /**
     * Clears the current check without a redraw, then checks the first clock whose id matches. It
     * redraws the previous group if that group differs, and always redraws the new one. If no id
     * matches, the old check stays cleared and no row is redrawn.
     */
    public void checkClockById(int clockId) {
        int lastCheckedGroup = clearCheckedClock(false);
        List<GroupListItem> data = getData();
        int groupSize = data.size();
        for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
            for (ClockListItem clockListItem : data.get(groupIndex).getClockList()) {
                if (clockListItem.getClockId() == clockId) {
                    clockListItem.setCheck(true);
                    if (lastCheckedGroup != groupIndex) {
                        notifyItemChanged(lastCheckedGroup);
                    }
                    notifyItemChanged(groupIndex);
                    return;
                }
            }
        }
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
