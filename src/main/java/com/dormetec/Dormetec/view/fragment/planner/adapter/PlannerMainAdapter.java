/*
 * Binds planner grid cells. Every position but the last shows the planner's name and an icon
 * chosen by its type and enabled state. The last position is the add cell, showing a plus icon
 * with its title hidden, which matches the blank bean the fragment appends.
 */
package com.dormetec.Dormetec.view.fragment.planner.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.PlannerBean;

public class PlannerMainAdapter extends BaseQuickAdapter<PlannerBean, PlannerMainAdapter.ViewHolder> {

    public PlannerMainAdapter() {
        super(R.layout.item_planner_list);
    }

    @Override
    protected void convert(ViewHolder helper, PlannerBean item) {
        // The add cell is found by position, not by content. With 3 items, position 2 gets the
        // plus icon.
        if (helper.getLayoutPosition() < getData().size() - 1) {
            // Enabled planners have white titles, and disabled ones have grey titles.
            if (item.isEnableState()) {
                helper.title.setTextColor(Color.parseColor("#ffffff"));
            } else {
                helper.title.setTextColor(Color.parseColor("#696969"));
            }
            // Only type 0 has separate enabled and disabled icons. Types 1–3 have fixed icons, and
            // any other type leaves the image the recycled view already held.
            switch (item.getType()) {
                case 0:
                    if (item.isEnableState()) {
                        helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.planner_newblue));
                    } else {
                        helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.planner_newbluenormal));
                    }
                    break;
                case 1:
                    helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.planner_newgreen));
                    break;
                case 2:
                    helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.planner_neworange));
                    break;
                case 3:
                    helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.planner_newred));
                    break;
            }

            // The title is made visible again because the add cell hides it and views get reused.
            helper.title.setVisibility(View.VISIBLE);
            helper.title.setText(item.getPlanName());
        } else {
            helper.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.plan_add));
            helper.title.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends BaseViewHolder {
        public TextView title;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_planner_title);
            image = view.findViewById(R.id.iv_planner_icon);
        }
    }
}
