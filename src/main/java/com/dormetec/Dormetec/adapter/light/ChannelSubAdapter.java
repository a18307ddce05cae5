/*
 * Binds a fixed list of channel rows, each with a title, a selectable tab view and a three-column
 * grid of file images built by a nested image adapter. A row's position picks both its title from
 * titles and its channel id from channelIds, so the two stay in step by index. The selection is
 * kept as a channel id in selectedId. selectPosition maps a position to an id and refreshes the
 * old and new rows, and convert marks the tab selected when the row's id matches.
 */
package com.dormetec.Dormetec.adapter.light;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelSubAdapter extends BaseQuickAdapter<CloudListResponseV2, BaseViewHolder> {
    /**
     * Maps row position to channel id. Entry i pairs with the i-th title added in the constructor,
     * and each list holds 13 entries, so rows must stay below position 13.
     */
    private int[] channelIds = {0, 4, 3, 5, 6, 9, 8, 7, 1, 11, 12, 13, 2};
    private List<String> titles = new ArrayList<>();

    public ChannelSubAdapter() {
        super(R.layout0c.item_channel_sub);
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_10));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_6));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_2));  
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_4));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_7));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_3));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_8));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_9));

        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_5));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_11));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_13));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value));
        titles.add(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_12));
    }

    /**
     * A fresh adapter and layout manager are set on every bind, but the spacing decoration is
     * added only when none is present. A recycled row keeps its RecyclerView, and a second
     * decoration would double the gaps.
     */
    private void bindSubImages(BaseViewHolder h, CloudListResponseV2 item) {
        ChannelSubImageAdapter adapter = new ChannelSubImageAdapter(item.getFileList());
        RecyclerView rvPic = h.getView(R.id.rvPic);
        GridLayoutManager subMgr = new GridLayoutManager(rvPic.getContext(), 3);
        subMgr.setRecycleChildrenOnDetach(true);
        rvPic.setLayoutManager(subMgr);
        rvPic.setHasFixedSize(true);
        if (rvPic.getItemDecorationCount() == 0) {
            rvPic.addItemDecoration(this.createSpacingDecoration());
        }
        rvPic.setAdapter(adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, CloudListResponseV2 item) {
        holder.setText(R.id09.channel_sub_adapter_text, this.titles.get(holder.getLayoutPosition()));
        final TextView tv = holder.getView(R.id09.tv_2);
        // Example: after selectPosition(2), selectedId is channelIds[2] = 3, so only the row at
        // position 2 shows its tab as selected.
        if (this.selectedId == this.channelIds[holder.getLayoutPosition()]) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        holder.addOnClickListener(R.id09.tv_2);
        this.bindSubImages(holder, item);
    }

    public int[] getChannelIds() {
        return this.channelIds;
    }

    public RecyclerView.ItemDecoration createSpacingDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Both sides get 4dp, so neighbouring cells end up 8dp apart.
                outRect.left = outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f);
            }
        };
    }

    private int selectedId;

    private int lastPosition;

    /**
     * A negative index sets the selection to -99, which matches no entry in channelIds, and
     * refreshes the previously selected row. lastPosition is left unchanged.
     */
    public void selectPosition(int index) {
        if (index < 0) {
            this.selectedId = -99;
            this.notifyItemChanged(this.lastPosition);
            return;
        }

        this.selectedId = this.channelIds[index];
        this.notifyItemChanged(this.lastPosition);
        this.notifyItemChanged(index);
        this.lastPosition = index;
    }

    /**
     * Takes a channel id, not a position, and refreshes no row, so the value shows on the next
     * bind.
     */
    public void setSelectedId(int index) {
        this.selectedId = index;
    }

}
