/*
 * Lays out a gallery of sleep plans, where the first three rows always carry fixed images, later
 * rows show an enabled or disabled image, and an item flagged last shows only an image with its
 * name hidden. addPlan and updatePlan keep at most one later plan enabled by clearing the first
 * enabled item before they insert or replace. addPlan inserts before the final row, so the
 * last-flagged item can stay at the end.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;

import java.util.List;

public class DidaPlannerAdapter extends BaseQuickAdapter<DidaPlannerBean, BaseViewHolder> {
    public DidaPlannerAdapter() {
        super(R.layout0c.item_planner_gallery);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaPlannerBean item) {
        // Positions 0, 1 and 2 get their image by position alone, with isEnable ignored; only
        // positions from 3 on use isEnable to choose colour and image.
        if (baseViewHolder.getLayoutPosition() < 3) {
            int layoutPosition = baseViewHolder.getLayoutPosition();
            if (layoutPosition == 0) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_recommen_h3x));
            } else if (layoutPosition == 1) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_chil6_h3x));
            } else if (layoutPosition == 2) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_baby6_h3x));
            }
        } else if (item.getIsEnable() == 1) {
            baseViewHolder.setTextColor(R.id.txt, Color.parseColor(""));
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_pl_c3x));
        } else {
            baseViewHolder.setTextColor(R.id.txt, Color.parseColor(""));
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_pl_h3x));
        }
        // This check runs after the image choice above, so an item flagged last always gets this
        // image, whatever its position or enable state.
        if (item.isLast()) {
            baseViewHolder.setVisible(R.id.txt, false);
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_w3x));
        } else {
            baseViewHolder.setVisible(R.id.txt, true);
            baseViewHolder.setText(R.id.txt, item.getPlanName());
        }
    }

    /**
     * Only the first item with isEnable == 1 is cleared. setData writes it back so its row is
     * redrawn with the disabled look.
     */
    public void addPlan(DidaPlannerBean bean) {
        List<DidaPlannerBean> itemBeans = getData();
        for (int i = 0; i < itemBeans.size(); i++) {
            if (itemBeans.get(i).getIsEnable() == 1) {
                DidaPlannerBean temp = itemBeans.get(i);
                temp.setIsEnable(0);
                setData(i, temp);
                break;
            }
        }
        // The index is size - 1, so the new plan goes just before the current final item. With 5
        // items it lands at index 4 and the old final item moves to index 5; this assumes the list
        // already holds that final entry.
        addData(getData().size() - 1, bean);
    }

    /**
     * Clears the first enabled plan, then replaces the item at `pos` with `bean`. If `pos` was the
     * enabled one, the cleared bean is overwritten anyway.
     */
    public void updatePlan(int pos, DidaPlannerBean bean) {
        List<DidaPlannerBean> itemBeans = getData();
        for (int i = 0; i < itemBeans.size(); i++) {
            if (itemBeans.get(i).getIsEnable() == 1) {
                DidaPlannerBean temp = itemBeans.get(i);
                temp.setIsEnable(0);
                setData(i, temp);
                break;
            }
        }
        setData(pos, bean);
    }
}
