/*
 * Shows the saved planners for the current gallery mode as grid cells, followed by one extra cell
 * for adding a planner. The list is read from the database at construction and again on every
 * refresh and remove, so the records there decide what is shown. Each bound cell carries a
 * PlannerBean as its view tag, and clicks and long presses pass that bean to the listeners set by
 * the owner. The add cell carries a fresh bean flagged as new.
 */
package com.dormetec.Dormetec.view.fragment.planner.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class PlannerMainAdapter extends RecyclerView.Adapter<PlannerMainAdapter.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.title = (TextView)view.findViewById(R.id09.title);
            this.image = (ImageView)view.findViewById(R.id.image);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PlannerBean bean);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onLongItemClick(View view, PlannerBean bean);
    }

    private List dataList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    public PlannerMainAdapter() {
        super();
        this.mOnItemClickListener = null;
        this.mOnItemLongClickListener = null;
        this.dataList = new ArrayList();
        // Queries at construction so the grid already has data before the first bind.
        this.getDataList();
    }

    /**
     * Loads the PlannerBean records whose picType equals the ordinal of the current gallery mode.
     * A null or empty result becomes an empty list, which leaves only the add cell.
     */
    public void getDataList() {
        List options = DbUtils.findWhere("dibot_db", 30, PlannerBean.class, "picType", DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
        if((options) != null && options.size() > 0) {
            this.dataList = options;
        }
        else {
            this.dataList = new ArrayList();
        }
    }

    // One extra cell at the end for adding a planner
    public int getItemCount() {
        return this.dataList.size() + 1;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set on every bind; the bean comes from the tag, so one listener serves all
        // cells.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        // Positions 0 to size-1 are saved planners, and position size is the add cell.
        if(position != this.dataList.size()) {
            holder.itemView.setTag(this.dataList.get(position));
            PlannerBean planBean = (PlannerBean)this.dataList.get(position);
            // Enabled planners get a white title and disabled ones a grey title.
            if(planBean.isEnableState()) {
                holder.title.setTextColor(Color.parseColor("#ffffff"));
            }
            else {
                holder.title.setTextColor(Color.parseColor("#696969"));
            }

            // Types 1 to 3 each select their own icon, and any nonzero type marks the bean as new,
            // which stops the fragment's long-press handler from offering removal. Type 0 planners
            // show a red circle when enabled and a grey icon otherwise.
            if(planBean.getType() != 0) {
                switch(planBean.getType()) {
                    case 1: {
                        holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_release_n3x));
                        break;
                    }
                    case 2: {
                        holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_records_stop_3x));
                        break;
                    }
                    case 3: {
                        holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_records_play_3x));
                        break;
                    }
                }

                planBean.setNew(true);
            }
            else if(planBean.isEnableState()) {
                holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_red_circle));
            }
            else {
                holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_release_g3x));
            }

            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(planBean.getPlanName());
        }
        else {
            holder.image.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_rename));
            // A fresh bean flagged as new is built on each bind, so a click hands the editor an
            // empty planner and a long press is ignored.
            PlannerBean newBean = new PlannerBean();
            newBean.setNew(true);
            holder.itemView.setTag(newBean);
            // The title is hidden for the add cell and shown again when the view is reused for a
            // saved planner.
            holder.title.setVisibility(View.GONE);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new ViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout0c.item_planner_main, group, false));
    }

    /**
     * No null check here, so a click listener must be set before any cell is tapped, as the
     * fragment does in standardLoad.
     */
    public void onClick(View view) {
        this.mOnItemClickListener.onItemClick(view, ((PlannerBean)view.getTag()));
    }

    public boolean onLongClick(View view) {
        // Same precondition as onClick: a long-click listener must be registered first.
        this.mOnItemLongClickListener.onLongItemClick(view, ((PlannerBean)view.getTag()));
        return true;
    }

    /**
     * Re-reads the database and redraws every cell.
     */
    public void refresh() {
        this.getDataList();
        this.notifyDataSetChanged();
    }

    /**
     * Deletes the record from the database and then reloads the list from it, rather than removing
     * the item in memory.
     */
    public void remove(Object item) {
        DbUtils.deleteRecord("dibot_db", 30, item);
        this.refresh();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }
}
