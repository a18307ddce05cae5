/*
 * Shows expert rows with a nickname, a state button and a three-column grid of file images.
 * Selection is kept as a user id plus a state: the row whose user id matches shows the stored
 * state, and every other row shows -1. State button presses are passed to the ItemBtnClickListener
 * with the item and its position, and selectItem moves the highlight and refreshes the affected
 * rows. Before each image grid is built, the item's file list is padded in place to at least three
 * entries.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.ExpertSubStateBtn;

public class ExpertSubAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean, BaseViewHolder> {
    /**
     * User id of the highlighted row; set to 0 when selectItem gets a negative position.
     */
    private int selectedUserId;
    private int selectedState;
    /**
     * Row last passed to selectItem with a non-negative position, refreshed on the next change so
     * its highlight goes away.
     */
    private int selectedPosition;
    /**
     * Optional; while it is null, state button presses are dropped.
     */
    private com.dormetec.Dormetec.adapter.ExpertSubAdapter.ItemBtnClickListener itemBtnClickListener;

    public ExpertSubAdapter() {
        super(R.layout.item_expert_sub);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExpertListV2Response.ExpertListBean item) {
        helper.setText(R.id.tv_expert_name, item.getNickName());
        ExpertSubStateBtn expertSubStateBtn = helper.getView(R.id.btn_expert_state);
        if (selectedUserId == item.getUserId()) {
            // 选中
            expertSubStateBtn.setButState(selectedState);
        } else {
            expertSubStateBtn.setButState(-1);
        }
        // 增加按钮点击事件
        expertSubStateBtn.setStateListener(new ExpertSubStateBtn.OnBtnStateListener() {
            @Override
            public void onState(int selectedState) {
                if (itemBtnClickListener != null) {
                    // getLayoutPosition is read at press time, so the reported position matches
                    // the row's current place after any rebinds.
                    itemBtnClickListener.onItemBtnClick(selectedState, item, helper.getLayoutPosition());
                }
            }
        });
        setupImageList(helper, item);
    }

    public void setItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        this.itemBtnClickListener = itemBtnClickListener;
    }

    public interface ItemBtnClickListener {
        void onItemBtnClick(int selectedState, ExpertListV2Response.ExpertListBean baseBean, int pos);
    }

    private void setupImageList(BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {
        // Padding changes the item's own list, so the placeholders stay in the data after the
        // first bind.
        ExpertSubImageAdapter adapter = new ExpertSubImageAdapter(padFileList(item).getFileList());
        final RecyclerView view = helper.getView(R.id.list);
        LinearLayoutManager manager = new GridLayoutManager(view.getContext(), 3);
        manager.setRecycleChildrenOnDetach(true);
        view.setLayoutManager(manager);
        view.setHasFixedSize(true);
        // Reused holders keep their decoration; adding it once stops the 4dp offsets from
        // stacking.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(createItemDecoration());
        }
        view.setAdapter(adapter);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outrect, View v, RecyclerView p, RecyclerView.State s) {
                int dpValue = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f);
                outrect.left = dpValue;
                outrect.right = dpValue;
            }
        };
    }

    // Fills the file list up to three entries with empty placeholders
    public ExpertListV2Response.ExpertListBean padFileList(ExpertListV2Response.ExpertListBean bean) {
        // Lists of three or more entries match no case and are left as they are; for example, a
        // list of 1 gets two empty FileListBean entries and ends at 3, and an empty list gets
        // three.
        switch (bean.getFileList().size()) {
            case 1:
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                break;
            case 2:
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                break;
            case 0:
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                bean.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                break;
        }
        return bean;
    }

    public void selectItem(int position, int selectState) {
        // A negative position clears the user id and refreshes the old row, leaving selectedState
        // and selectedPosition as they were.
        if (position < 0) {
            selectedUserId = 0;
            notifyItemChanged(selectedPosition);
            return;
        }
        selectedUserId = getData().get(position).getUserId();
        selectedState = selectState;
        // The old row is refreshed before selectedPosition is overwritten, so it rebinds without
        // the highlight while the new position rebinds with selectState.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    /**
     * This setter and setSelectedState only store values without refreshing rows, so callers must
     * notify or set data afterwards.
     */
    public void setSelectedUserId(int selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }
}
