/*
 * Binds expert rows, each with a nickname, a stateful button and a three-column image grid whose
 * file list is first padded to three entries. Selection is tracked by user id rather than by
 * position, so the highlighted row follows the expert if the data order changes. selectItem stores
 * that id with a button state and refreshes the old and new rows. Button taps are passed out
 * through ItemBtnClickListener with the state, the item and the row's current position.
 */
package com.dormetec.Dormetec.adapter.light;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.ExpertSubStateBtn;

import java.util.List;

public class ExpertSubAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean, BaseViewHolder> {
    private ItemBtnClickListener listener;


    public interface ItemBtnClickListener {
        void onItemBtnClick(int state, ExpertListV2Response.ExpertListBean item, int position);
    }

    public ExpertSubAdapter() {
        super(R.layout.item_expert);
    }

    /**
     * The padded list is the item's own list, so the grid shows empty placeholder cells for
     * missing images. The decoration is added once per RecyclerView because recycled rows keep
     * theirs.
     */
    private void bindSubImages(BaseViewHolder h, ExpertListV2Response.ExpertListBean item) {
        ExpertListV2Response.ExpertListBean b = padFileList(item);
        List<ExpertListV2Response.ExpertListBean.FileListBean> fileList = b.getFileList();
        ExpertSubImageAdapter adapter = new ExpertSubImageAdapter(fileList);
        RecyclerView rvPic = h.getView(R.id.rvPic);
        Context context = rvPic.getContext();
        GridLayoutManager subMgr = new GridLayoutManager(context, 3);
        subMgr.setRecycleChildrenOnDetach(true);
        rvPic.setLayoutManager(subMgr);
        rvPic.setHasFixedSize(true);
        if (rvPic.getItemDecorationCount() == 0) {
            rvPic.addItemDecoration(this.createSpacingDecoration());
        }
        rvPic.setAdapter(adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpertListV2Response.ExpertListBean item) {
        holder.setText(R.id09.luck_record_adapter_text, item.getNickName());
        final ExpertSubStateBtn tv = holder.getView(R.id09.tv);

        // Only the matching row gets btnState. Every other row is set to -1, so a recycled view
        // does not keep another expert's state.
        if (selectedUserId == item.getUserId()) {
            tv.setButState(this.btnState);
        } else {
            tv.setButState(-1);
        }
        // Each bind replaces the listener. The position is read when the tap happens rather than
        // at bind time, so it reflects later moves.
        tv.setStateListener(new ExpertSubStateBtn.OnBtnStateListener() {
            @Override
            public void onState(int state) {
                if (listener != null) {
                    listener.onItemBtnClick(state, item, holder.getLayoutPosition());
                }
            }
        });
        this.bindSubImages(holder, item);
    }

    // fills the file list up to three entries so the grid always shows three cells
    public ExpertListV2Response.ExpertListBean padFileList(ExpertListV2Response.ExpertListBean item) {
        // Adds to the item's list in place. One file becomes three by adding two empty beans, and
        // a later bind sees size three and adds nothing. The item's file list must not be null.
        switch (item.getFileList().size()) {
            case 0: {
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
            }
            break;
            case 1: {
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
            }
            break;
            case 2: {
                item.getFileList().add(new ExpertListV2Response.ExpertListBean.FileListBean());
            }
            break;
            default:
                break;
        }
        return item;
    }

    public RecyclerView.ItemDecoration createSpacingDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f);
            }
        };
    }

    private int selectedUserId;
    private int selectedPosition;
    private int btnState;

    /**
     * A negative position sets the selected user id to 0 and refreshes the last selected row,
     * leaving btnState and selectedPosition unchanged.
     */
    public void selectItem(int position, int btnState) {
        if (position < 0) {
            this.selectedUserId = 0;
            this.notifyItemChanged(selectedPosition);
            return;
        }

        this.selectedUserId = this.getData().get(position).getUserId();
        this.btnState = btnState;
        this.notifyItemChanged(selectedPosition);
        this.notifyItemChanged(position);
        this.selectedPosition = position;
    }

    /**
     * setSelectedUserId and setBtnState only store values, and rows show them on their next bind.
     */
    public void setSelectedUserId(int index) {
        this.selectedUserId = index;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    public void setItemBtnClickListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }
}
