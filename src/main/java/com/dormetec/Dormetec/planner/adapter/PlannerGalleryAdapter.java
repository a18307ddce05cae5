/*
 * Shows the saved plans as a list of tiles followed by one extra tile for adding a new plan. Plans
 * are read from the database through DbUtils, keeping only rows whose picType matches the current
 * gallery mode, and refresh() reloads them and redraws every tile. Binding tags each tile's view
 * with its PlannerBean, or with a fresh bean flagged new for the add tile. The adapter is the
 * click and long-click listener for every tile and passes the tagged bean to the listeners
 * registered by the caller.
 */
package com.dormetec.Dormetec.planner.adapter;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class PlannerGalleryAdapter extends RecyclerView
    .Adapter<PlannerGalleryAdapter.GalleryViewHolder> implements View.OnClickListener,
    View.OnLongClickListener {
  /**
   * Holds PlannerBean rows; loadItems always assigns it, so it is never null after construction.
   */
  private List items = new ArrayList<>();

  public interface OnGalleryClickListener {
    void onItemClick(View view, PlannerBean object);
  }
  public interface OnGalleryLongClickListener {
    void onLongItemClick(View view, PlannerBean object);
  }

  private OnGalleryClickListener itemClickListener = null;
  private OnGalleryLongClickListener longClickListener = null;

  public PlannerGalleryAdapter() {
    loadItems();
  }

  public void loadItems() {
    // Keeps only rows whose picType equals the ordinal of the current gallery mode; a null or
    // empty result becomes a new empty list, so later size() and get() calls never see null.
    List picturesList = DbUtils.findWhere("dibot_db", 20, PlannerBean.class,"picType", DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
    if (picturesList!=null && picturesList.size()>0) {
      items = picturesList;
    }else {
      items = new ArrayList<>();

    }
  }

  /**
   * Positions 0 to size-1 are stored plans and position == size is the trailing add tile; for
   * example, with 2 plans, position 2 is the add tile.
   */
  @Override public void onBindViewHolder(GalleryViewHolder holder, int position) {
    holder.itemView.setOnClickListener(this);
    holder.itemView.setOnLongClickListener(this);
    if (position != items.size()) {
      holder.itemView.setTag(items.get(position));
      PlannerBean plannerBean = (PlannerBean) items.get(position);

      if (plannerBean.isEnableState()) {
        holder.nameView.setTextColor(Color.parseColor("#ffffff"));
      }else {
        holder.nameView.setTextColor(Color.parseColor("#696969"));
      }

      // A nonzero type picks one of three preset icons, and any other nonzero type leaves the
      // recycled holder's previous icon in place; the stored bean is also flagged new here, so
      // binding changes the item itself.
      if (plannerBean.getType()!=0) {
        switch (plannerBean.getType()) {
          case 1:
            holder.iconView.setImageDrawable(
                GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_recommen_h3x));
            break;
          case 2:
            holder.iconView.setImageDrawable(
                GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_chil6_h3x));
            break;
          case 3:
            holder.iconView.setImageDrawable(GlobalApplication.getInstance()
                .getResources()
                .getDrawable(R.drawable.icon_planner_baby6_h3x));
            break;
          default:
            break;
        }
        plannerBean.setNew(true);
      }else {
        if (plannerBean.isEnableState()) {
          holder.iconView.setImageDrawable(
              GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_pl_c3x));
        }else {
          holder.iconView.setImageDrawable(
              GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_pl_h3x));
        }

      }

      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(plannerBean.getPlanName());
    } else {
      // trailing entry for adding a new plan
      holder.iconView.setImageDrawable(
          GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_planner_w3x));
      // The add tile carries its own fresh bean flagged new, so the listener receives a non-null
      // PlannerBean for every tile.
      PlannerBean plannerBean2 = new PlannerBean();
      plannerBean2.setNew(true);
      holder.itemView.setTag(plannerBean2);
      holder.nameView.setVisibility(View.GONE);
    }

  }

  @Override public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout0c.item_planner_gallery, parent, false);
    return new GalleryViewHolder(itemView);
  }

  public void refresh() {
    loadItems();
    notifyDataSetChanged();
  }

  /**
   * The extra 1 is the add tile, so with no plans the count is 1 and only that tile shows.
   */
  @Override public int getItemCount() {
    return items.size()+1;
  }

  /**
   * Reads the tag set in onBindViewHolder; a listener must be registered before the first tap.
   */
  @Override public void onClick(View v) {
    itemClickListener.onItemClick(v, (PlannerBean) v.getTag());
  }

  /**
   * Returning true consumes the long press, so the same touch does not also deliver a click.
   */
  @Override public boolean onLongClick(View v) {
    longClickListener.onLongItemClick(v, (PlannerBean) v.getTag());
    return true;
  }

  public class GalleryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView iconView;

    public GalleryViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.item_index);
      iconView = (ImageView) itemView.findViewById(R.id.image);
    }
  }

  public void setOnItemClickListener(OnGalleryClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnGalleryLongClickListener listener) {
    this.longClickListener = listener;
  }

}
