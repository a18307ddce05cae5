/*
 * Shows a dialog with classify names in a five-column grid and the selected classify's display
 * items in a list below. Picking a classify highlights it, clears the item selection and loads
 * that classify's items from the shared ClockEditModel. Picking an item marks it, and OK posts
 * that item as a ClockEditItemEvent for ClockEditFragment before closing. Both adapters track
 * selection by position, with -1 meaning no item chosen.
 */
package com.dormetec.Dormetec.view.fragment.clockEdit.view;

import com.dormetec.Dormetec.event.ClockEditItemEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.clockEdit.ClockClassifyItemListResponse;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.fragment.clockEdit.model.ClockEditModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.dialog_fragment_clock_edit)
public class ClockEditClassifyDialog extends BaseDialogFragment {

    private String logTag = this.getClass().getSimpleName();

    private ClockEditModel model = ClockEditModel.getInstance();

    @ViewInject(R.id.clock_edit_dialog_recycler_view_left)
    RecyclerView classifyRecyclerView;

    @ViewInject(R.id.clock_edit_dialog_recycler_view_right)
    RecyclerView itemRecyclerView;

    @ViewInject(R.id.clock_edit_dialog_ok)
    TextView okView;

    private ClockEditDialogItemAdapter itemAdapter;

    private ClockEditDialogClassifyAdapter classifyAdapter;

    private GridLayoutManager classifyLayoutManager;

    private LinearLayoutManager itemLayoutManager;

    /**
     * Needs the model's classify list to be loaded: the initial item load reads the classify at
     * index 0.
     */
    @Override
    protected void initView() {
        classifyLayoutManager = new GridLayoutManager(getContext(), 5);
        classifyAdapter = new ClockEditDialogClassifyAdapter();
        classifyRecyclerView.setLayoutManager(classifyLayoutManager);
        classifyRecyclerView.setAdapter(classifyAdapter);
        classifyAdapter.bindToRecyclerView(classifyRecyclerView);
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectClassify rebinds every row so only the new position is highlighted.
                classifyAdapter.selectClassify(position);
                // No refresh is needed here because setNewData below rebinds the item list anyway.
                itemAdapter.selectItem(-1, false);
                List<ClockClassifyItemListResponse.ClassifyListJson.ItemListJson> itemList =
                        model.getItemListByClassId(classifyAdapter.getItem(position).getID());
                // The list may be null when the model has no matching classify.
                itemAdapter.setNewData(itemList);
            }
        });

        itemLayoutManager = new LinearLayoutManager(getActivity());
        itemAdapter = new ClockEditDialogItemAdapter();
        itemRecyclerView.setLayoutManager(itemLayoutManager);
        itemRecyclerView.setAdapter(itemAdapter);
        itemAdapter.bindToRecyclerView(itemRecyclerView);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the old mark is cleared by the full rebind.
                itemAdapter.selectItem(position, true);
            }
        });

        classifyAdapter.setNewData(
                model.getClassifyList());
        // Index 0 matches the classify adapter's initial selectedIndex, so the highlighted
        // classify and the shown items agree on first display.
        itemAdapter.setNewData(
                model.getItemListByClassId(classifyAdapter.getItem(0).getID()));

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug(logTag, "clock_edit_dialog_ok");
                // Reads the inner adapter's private field, which Java allows from the enclosing
                // class.
                int selectIndex = itemAdapter.selectedIndex;
                if (selectIndex != -1) {
                    ClockEditItemEvent classifyInfo = new ClockEditItemEvent();
                    classifyInfo.item = itemAdapter.getItem(selectIndex);
                    EventBusUtils.post(classifyInfo);
                }
                // The dialog closes even when nothing was selected, in which case no event is
                // posted.
                dismissAllowingStateLoss();
            }
        });
    }

    public class ClockEditDialogClassifyAdapter extends BaseQuickAdapter<ClockClassifyItemListResponse.ClassifyListJson, BaseViewHolder> {

        /**
         * Starts at 0, so the first classify is highlighted before any tap.
         */
        private int selectedIndex = 0;

        public ClockEditDialogClassifyAdapter() {
            super(R.layout.item_clock_edit_dialog_recycle_view_left);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClockClassifyItemListResponse.ClassifyListJson item) {
            TextView classify = helper.getView(R.id.item_clock_edit_nameTv);
            // Uses the English name when CommonUtil.isEnglish reports English, otherwise the
            // default name.
            classify.setText(CommonUtil.isEnglish() ? item.getNameEn() : item.getName());
            Resources resources = ClockEditClassifyDialog.this.getResources();
            // Highlight is decided by comparing this row's layout position with selectedIndex on
            // each bind.
            classify.setTextColor(selectedIndex == helper.getLayoutPosition() ?
                    resources.getColor(R.color.ios_nav) : resources.getColor(R.color.gray_333333));
        }

        public void selectClassify(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public class ClockEditDialogItemAdapter extends BaseQuickAdapter<ClockClassifyItemListResponse.ClassifyListJson.ItemListJson, BaseViewHolder> {

        /**
         * -1 means no item chosen; OK posts nothing in that state.
         */
        private int selectedIndex = -1;

        public ClockEditDialogItemAdapter() {
            super(R.layout.item_clock_edit_dialog_recycle_view_right);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClockClassifyItemListResponse.ClassifyListJson.ItemListJson item) {
            TextView itemName = helper.getView(R.id.item_clock_edit_nameTv);
            itemName.setText(CommonUtil.isEnglish() ? item.getNameEn() : item.getName());
            ImageView marker = helper.getView(R.id.item_clock_image_mark);
            // Only the row whose position equals selectedIndex shows the mark, so -1 hides all
            // marks.
            marker.setVisibility(selectedIndex == helper.getLayoutPosition() ? View.VISIBLE : View.GONE);
        }

        /**
         * refresh false only records the index, leaving visible rows stale until the next rebind.
         */
        public void selectItem(int index, boolean refresh) {
            selectedIndex = index;
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }
}
