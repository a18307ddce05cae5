/*
 * Binds groups of LCD slots into cards with a nested five-column grid of
 * WifiChannelFiveLcdSingleItemAdapter cells, plus an "add" card variant that shows only a plus
 * icon. Every full bind builds a new nested adapter, layout manager and spacing decoration.
 * Selection is the value selectedIndependence matched against each group's getLcdIndependence;
 * setSelectedIndependence triggers full rebinds of the matching rows. Taps on nested cells are
 * reported with the outer row's current position and the cell position, while the delete and
 * action icons report through the base adapter's child click mechanism.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdSingleFragment;

import java.util.List;

public class WifiChannelFiveLcdSingleGroupAdapter extends BaseQuickAdapter<LcdIndependenceItem, BaseViewHolder> {
    private WifiChannelFiveLcdSingleFragment fragment;
    private OnLcdItemClickListener lcdItemClickListener;
    private int selectedIndependence;
    /**
     * Read on every bind, so after setItemSpacing, each row picks up the new value the next time
     * it is bound.
     */
    private int itemSpacing;

    public WifiChannelFiveLcdSingleGroupAdapter(WifiChannelFiveLcdSingleFragment wifiChannelFiveLcdSingleFragment, int itemSpacing) {
        super(R.layout.item_wifi_channel_five_lcd_single_group);
        this.fragment = wifiChannelFiveLcdSingleFragment;
        this.itemSpacing = itemSpacing;
    }

    /**
     * Applies the same left and right offset to every nested cell and leaves the top and bottom at
     * zero.
     */
    private RecyclerView.ItemDecoration createSpacingDecoration(final int spacing) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                rect.left = spacing;
                rect.right = spacing;
            }
        };
    }

    private void clearItemDecorations(RecyclerView recyclerView) {
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, LcdIndependenceItem lcdIndependenceItem) {
        baseViewHolder.addOnClickListener(R.id.deleteView);
        baseViewHolder.addOnClickListener(R.id.actionView);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.recyclerView_2);
        ImageView deleteView = (ImageView) baseViewHolder.getView(R.id.deleteView);
        ImageView plusView = (ImageView) baseViewHolder.getView(R.id.plusView);
        ImageView actionView = (ImageView) baseViewHolder.getView(R.id.actionView);
        ImageView selectView = (ImageView) baseViewHolder.getView(R.id.selectView);
        ConstraintLayout constraintLayout = (ConstraintLayout) baseViewHolder.getView(R.id.view);
        WifiChannelFiveLcdSingleItemAdapter wifiChannelFiveLcdSingleItemAdapter = new WifiChannelFiveLcdSingleItemAdapter(lcdIndependenceItem.getLcdList());
        wifiChannelFiveLcdSingleItemAdapter.setHasStableIds(true);
        clearItemDecorations(recyclerView);
        recyclerView.addItemDecoration(createSpacingDecoration(this.itemSpacing));
        recyclerView.setLayoutManager(new GridLayoutManager(baseViewHolder.itemView.getContext(), 5));
        // Reads the outer position at click time, so it stays correct after rows move.
        wifiChannelFiveLcdSingleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (WifiChannelFiveLcdSingleGroupAdapter.this.lcdItemClickListener != null) {
                    WifiChannelFiveLcdSingleGroupAdapter.this.lcdItemClickListener.onLcdItemClick(baseViewHolder.getLayoutPosition(), position);
                }
            }
        });
        recyclerView.setAdapter(wifiChannelFiveLcdSingleItemAdapter);
        // This default is overwritten by both branches below.
        deleteView.setImageResource(R.drawable.ysq_icon_m_w_1);
        // The highlighted look applies only to a real group whose independence equals the selected
        // value. An add card always takes the plain look, and its background is then replaced
        // below.
        if (this.selectedIndependence == lcdIndependenceItem.getLcdIndependence() && !lcdIndependenceItem.isAdd()) {
            selectView.setImageResource(R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource_2);
            actionView.setImageResource(R.drawable.wifi_channel_five_lcd_single_group_adapter_image_resource_2);
            deleteView.setImageResource(R.drawable.ysq_icon_m_w_1);
            constraintLayout.setBackgroundResource(R.drawable.ysq_btn_dian_n);
        } else {
            selectView.setImageResource(R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource);
            actionView.setImageResource(R.drawable.wifi_channel_five_lcd_single_group_adapter_image_resource);
            deleteView.setImageResource(R.drawable.ysq_icon_m_d);
            constraintLayout.setBackgroundResource(R.drawable.ysq_btn_dian_k);
        }
        // An add card shows only the plus icon and its own background, then returns early so the
        // visibility setup for real groups is skipped.
        if (lcdIndependenceItem.isAdd()) {
            selectView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            plusView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
            constraintLayout.setBackgroundResource(R.drawable.ysq_btn_b_o);
            return;
        }
        // Visibility is set back explicitly because a recycled holder may last have shown an add
        // card.
        selectView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        plusView.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(!lcdIndependenceItem.isShowDel() ? View.GONE : View.VISIBLE);
    }

    /**
     * Counts only real groups and skips add cards; for example, three groups followed by one add
     * card give 3.
     */
    public int countNonAddItems() {
        int count = 0;
        for (LcdIndependenceItem lcdIndependenceItem : getData()) {
            if (!lcdIndependenceItem.isAdd()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLcdItemClickListener(OnLcdItemClickListener onLcdItemClickListener) {
        this.lcdItemClickListener = onLcdItemClickListener;
    }

    /**
     * There is no early return, so rows matching an unchanged value are refreshed anyway, and a
     * row matching both the old and new value is notified twice. notifyItemChanged carries no
     * payload, so each matching row runs a full convert, which rebuilds its nested grid.
     */
    public void setSelectedIndependence(int independence) {
        int previousIndependence = this.selectedIndependence;
        this.selectedIndependence = independence;
        List<LcdIndependenceItem> data = getData();
        for (int position = 0; position < data.size(); position++) {
            if (getItem(position).getLcdIndependence() == previousIndependence) {
                notifyItemChanged(position);
            }
            if (getItem(position).getLcdIndependence() == this.selectedIndependence) {
                notifyItemChanged(position);
            }
        }
    }

    public interface OnLcdItemClickListener {
        void onLcdItemClick(int groupPosition, int itemPosition);
    }
}
