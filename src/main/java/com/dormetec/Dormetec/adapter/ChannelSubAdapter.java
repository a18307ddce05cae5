/*
 * Shows a fixed list of channel rows, each with a label, a selectable type button and a
 * three-column grid of file images taken from the row's CloudListResponseV2. Row position i pairs
 * labels entry i with typeCodes entry i. A row shows as selected when its type code equals
 * selectedType. setSelectedPosition turns a position into a type code and refreshes the old and
 * new rows, while setSelectedType only stores a code and leaves the refresh to the caller. Taps on
 * the type button go to the base adapter's child-click listener.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
     * Type code for each row position, in the same order as labels; both hold thirteen entries, so
     * position 2 maps to code 3 and the cloud_channel_hot label.
     */
    private int[] typeCodes = new int[]{0, 4, 3, 5, 6, 9, 8, 7, 1, 11, 12, 13, 2};
    private int selectedType;
    /**
     * Last row passed to setSelectedPosition with a non-negative value, kept so that row can be
     * redrawn unselected on the next change.
     */
    private int selectedPosition;
    private List<String> labels = new ArrayList<>();

    public ChannelSubAdapter() {
        super(R.layout.item_channel_sub);
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_recommend));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_new));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_hot));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_game));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_work));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_gif));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_expression));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_nature));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_bit_items));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_thirty_two_items));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_sixtyfour_items));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_article));
        labels.add(ResourceUtils.getStringRes(R.string.cloud_channel_my));
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudListResponseV2 item) {
        // Labels are indexed by layout position, so the data list must not hold more rows than
        // there are labels (thirteen), or get throws.
        helper.setText(R.id.tv_type, labels.get(helper.getLayoutPosition()));
        TextView textView = helper.getView(R.id.txt_item_type);
        if (selectedType == typeCodes[helper.getLayoutPosition()]) {
            // 选中
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        // 增加按钮点击事件
        helper.addOnClickListener(R.id.txt_item_type);
        // A fresh image adapter is built on every bind, so a recycled row always shows the current
        // item's files.
        setupImageList(helper, item);
    }

    private void setupImageList(BaseViewHolder helper, CloudListResponseV2 item) {
        ChannelSubImageAdapter adapter = new ChannelSubImageAdapter(item.getFileList());
        final RecyclerView view = helper.getView(R.id.list);
        LinearLayoutManager manager = new GridLayoutManager(view.getContext(), 3);
        manager.setRecycleChildrenOnDetach(true);
        view.setLayoutManager(manager);
        view.setHasFixedSize(true);
        // The holder's RecyclerView is reused across binds; adding the decoration only once keeps
        // the 4dp offsets from piling up on each rebind.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(createItemDecoration());
        }
        view.setAdapter(adapter);
    }

    public void setSelectedPosition(int selectedPosition) {
        // A negative position clears the selection: -99 matches no entry in typeCodes, so the
        // previously selected row redraws unselected, and selectedPosition keeps its old value.
        if (selectedPosition<0){
            selectedType = -99;
            notifyItemChanged(this.selectedPosition);
            return;
        }
        selectedType = typeCodes[selectedPosition];
        // The old row is refreshed before selectedPosition is overwritten, so both the old and the
        // new row rebind against the new selectedType.
        notifyItemChanged(this.selectedPosition);
        notifyItemChanged(selectedPosition);
        this.selectedPosition = selectedPosition;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each grid cell gets 4dp, converted to pixels, on both its left and right side.
                outRect.left = (outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f));
            }
        };
    }

    /**
     * Only stores the code and refreshes no row, so call it before data is set or follow it with a
     * notify.
     */
    public void setSelectedType(int type) {
        selectedType = type;
    }

    /**
     * Returns the field itself, so writes to the array change which rows show as selected.
     */
    public int[] getTypeCodes() {
        return typeCodes;
    }
}
