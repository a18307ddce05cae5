/*
 * Shows a dialog fragment that lists text entries with optional icons, and passes the text of the
 * tapped entry to a listener before closing itself. Callers fill itemList through addItem or
 * setItemArray, set the listener, and can add a header with setTopView, all before initView builds
 * the views. initView wraps itemList in a BottomDialogAdapter and, when a header is set, places it
 * above the RecyclerView with constraints. Tapping an entry or the root frame dismisses the
 * dialog.
 */
package com.dormetec.Dormetec.view.custom.bottomDialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_bottom_dialog)
public class BottomDialog extends BaseDialogFragment {

    /**
     * Receives the string of the tapped entry, and is called just before the dialog dismisses.
     */
    public interface ItemClickListener {
        public void onClick(String string);
    }

    @ViewInject(R.id.bottom_dialog_layout)
    ConstraintLayout bottom_dialog_layout;
    @ViewInject(R.id.bottom_dialog_root_layout)
    FrameLayout bottom_dialog_root_layout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled by addItem and handed to the adapter in initView, so the positions the adapter
     * reports index into this same list.
     */
    private List<BottomDialogAdapter.BottomDialogItem> itemList = new ArrayList<>();
    private BottomDialogAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Optional header, read only in initView, so setTopView has to come before the views are
     * built; topViewHeight is a fixed height in pixels.
     */
    private View topView;
    private int topViewHeight;

    public void addItem(String string, int imageId) {
        BottomDialogAdapter.BottomDialogItem item = new BottomDialogAdapter.BottomDialogItem();
        item.string = string;
        item.imageId = imageId;
        this.itemList.add(item);
    }

    @Override
    protected void initView() {
        adapter = new BottomDialogAdapter(itemList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No null check is made here, so setItemClickListener must be called before any
                // entry can be tapped.
                itemClickListener.onClick(itemList.get(position).string);
                // dismissAllowingStateLoss still dismisses after the activity has saved its state,
                // where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // A tap that reaches the root frame closes the dialog without calling the listener.
        bottom_dialog_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        if (topView != null) {
            // The view is added before the ConstraintSet clones the layout, so the clone includes
            // it, and it gets a generated id because connect needs one. Its sides and top are
            // pinned to the parent and its bottom to the RecyclerView's top.
            bottom_dialog_layout.addView(topView);
            topView.setId(View.generateViewId());
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(bottom_dialog_layout);
            constraintSet.connect(topView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(topView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(topView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(topView.getId(), ConstraintSet.BOTTOM, R.id.recyclerView, ConstraintSet.TOP);
            // The height is set both on the layout params and in the constraint set, so the header
            // stays at topViewHeight pixels.
            topView.getLayoutParams().height = this.topViewHeight;
            constraintSet.constrainHeight(topView.getId(), this.topViewHeight);
            constraintSet.applyTo(bottom_dialog_layout);
        }
    }

    /**
     * Pairs entries by index, so arrImages must be at least as long as arrString; a 0 in arrImages
     * means no icon.
     */
    public void setItemArray(String[] arrString, int[] arrImages) {
        for (int i = 0; i < arrString.length; i++) {
            this.addItem(arrString[i], arrImages[i]);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTopView(View view, int height) {
        this.topView = view;
        this.topViewHeight = height;
    }

    public static class BottomDialogAdapter extends BaseQuickAdapter<BottomDialogAdapter.BottomDialogItem, BaseViewHolder> {

        public BottomDialogAdapter(List<BottomDialogItem> list) {
            super(R.layout.layout_file_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BottomDialogItem item) {
            TextView fileNameTextView = (TextView) helper.getView(R.id.file_item_name_tv);
            fileNameTextView.setText(item.string);
            ImageView imageView = (ImageView)helper.getView(R.id.file_item_iv);
            // Rows are reused, so both branches set visibility. An imageId of 0 hides the icon,
            // and any other value is loaded as a drawable from the application resources.
            if (item.imageId != 0) {
                imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(item.imageId));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        public static class BottomDialogItem {
            public String string;
            public int imageId;
        }
    }
}
