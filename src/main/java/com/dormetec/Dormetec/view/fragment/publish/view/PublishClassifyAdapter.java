/*
 * Grid adapter of category names that shows one chosen item with a checked box and all the others
 * unchecked. Taps reach the owner through the image's child-click listener, and the owner is
 * expected to call setSelectedPosition.
 */
package com.dormetec.Dormetec.view.fragment.publish.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class PublishClassifyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This holds a layout position, not a value. It starts at 0, so the first entry is selected
     * until something changes it.
     */
    public int selectedPosition = 0;

    public PublishClassifyAdapter(List<String> data) {
        super(R.layout.item_publish_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.classify_item_tv, item);
        ImageView img = helper.getView(R.id.classify_item_img);
        if (helper.getLayoutPosition() == selectedPosition) {
            img.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.checkbox_on));
        } else {
            img.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.checkbox_off));
        }
        // Only the checkbox image is registered as clickable, so taps on the text do not change
        // the selection.
        helper.addOnClickListener(R.id.classify_item_img);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh redraws every row, so both the old and the new selection repaint their
        // checkbox.
        notifyDataSetChanged();
    }
}
