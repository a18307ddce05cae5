/*
 * Renders the focus history as one row per day: each row shows a date heading and a nested list of
 * that day's sessions, built from one TomatoFocusItem group. Taps on a nested session go to the
 * OnChildClickListener stored by setChildClickListener, which is read at tap time rather than at
 * bind time.
 */
package com.dormetec.Dormetec.view.fragment.tomato.adapter;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tomato.TomatoFocusItem;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse;

public class TomatoFocusListAdapter extends BaseQuickAdapter<TomatoFocusItem, BaseViewHolder> {

    public TomatoFocusListAdapter() {
        super(R.layout.item_tomato_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, TomatoFocusItem item) {
        // An empty group clears the row, so a recycled row does not keep what it showed before.
        if (item.getFocusList().size() > 0) {
            // The heading uses only the first session's start time, so every session in the group
            // must fall on that day for the label to fit all of them.
            helper.setText(R.id.txtDay, formatDate(item.getFocusList().get(0).getStartTime()));
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A new layout manager is attached on every bind, replacing whatever the recycled row
            // held before.
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
            // Decorations stay on a recycled RecyclerView, so adding one without this check would
            // stack another 3dp bottom gap on each rebind.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(),3);
                    }
                });
            }
            // A fresh child adapter is built on every bind over the group's own list, and the
            // final local lets the click handler look up the tapped session by position.
            final TomatoFocusItemAdapter itemAdapter = new TomatoFocusItemAdapter(item.getFocusList());
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Until setChildClickListener has been called the field is null, so taps
                    // before then are dropped.
                    if (null != childClickListener) {
                        childClickListener.onChildClick(itemAdapter.getItem(position));
                    }
                }
            });
            recyclerView.setAdapter(itemAdapter);
        } else {
            helper.setText(R.id.txtDay, "");
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setAdapter(null);
        }
    }

    private String formatDate(long time) {
        return DateFormatUtil.formatDate(time, false);
    }

    private OnChildClickListener childClickListener;

    public void setChildClickListener(OnChildClickListener onChildClickListener) {
        this.childClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onChildClick(TomatoGetFocusListResponse.FocusItem focusItem);
    }

}
