/*
 * Binds GradeTaskItem rows to a RecyclerView through the BaseMultiItemQuickAdapter library. The
 * constructor maps item types 1 and 2 to their layouts, and convert fills each row after the
 * library has inflated the layout for its type. Type 1 rows show only a title. Type 2 rows add a
 * subtitle and an icon that can be hidden or highlighted.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class CloudGradeAdapter extends BaseMultiItemQuickAdapter<GradeTaskItem, BaseViewHolder> {
    public CloudGradeAdapter(List<GradeTaskItem> data) {
        super(data);
        addItemType(1, R.layout.item_cloud_grade_1);
        addItemType(2, R.layout.item_cloud_grade_2);
    }

    @Override
    protected void convert(BaseViewHolder holder, GradeTaskItem item) {
        if(item.getItemType() == 1){
            holder.setText(R.id.tv_name,item.getTitle());
        }else if(item.getItemType() == 2){
            holder.setText(R.id.tv_name,item.getTitle());
            holder.setText(R.id.tv_get_grade,item.getSubtitle());
            holder.setVisible(R.id.iv_cb,!item.isHideIcon());
            if (item.isHighlighted()) {
                holder.setImageResource(R.id.iv_cb, R.drawable.cloud_grade_adapter_image_resource);
            } else {
                // positions 2 to 4 use a different icon
                if (holder.getLayoutPosition() >= 2 && holder.getLayoutPosition() <= 4) {
                    holder.setImageResource(R.id.iv_cb, R.drawable.cloud_grade_adapter_image_resource_3);
                } else {
                    holder.setImageResource(R.id.iv_cb, R.drawable.cloud_grade_adapter_image_resource_2);
                }
            }
        }
    }
}
