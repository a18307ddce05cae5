/*
 * RecyclerView adapter for the six sleep-timer presets, shown by SleepMainFragment in a
 * three-column grid. A boolean array runs in parallel to the labels and holds the selection. The
 * fragment writes into that array directly, then calls notifyDataSetChanged, and onBindViewHolder
 * redraws each cell from it. Clicks are passed on with the position stored in the view tag. The
 * adapter does not change the selection itself.
 */
package com.dormetec.Dormetec.view.fragment.sleep.normal;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class SleepTimeAdapter extends RecyclerView.Adapter<SleepTimeAdapter.ViewHolder> implements View.OnClickListener{

    private String[] timeLabels;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnRecyclerViewItemClickListener itemClickListener = null;

    private boolean[] selectedStates; // 存储每个项是否被选中

    public SleepTimeAdapter() {
        this.timeLabels = new String[]{
                "10min" ,
                "15min" ,
                "30min" ,
                "45min" ,
                "60min" ,
                "90min" ,
        };
        // One flag per label, so index i matches label i and
        // SleepViewModel.indexToSleepMinutes(i).
        selectedStates = new boolean[timeLabels.length];
        clearSelection();
    }

    @NonNull
    @Override
    public SleepTimeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleep_time, parent, false);
        SleepTimeAdapter.ViewHolder viewHolder = new SleepTimeAdapter.ViewHolder(v);
        // Holders are never recycled, so each of the six cells keeps its own holder and
        // background.
        viewHolder.setIsRecyclable(false);

        // One listener serves every cell. The position comes from the tag set in onBindViewHolder.
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return timeLabels.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.timeText.setText(timeLabels[position]);
        applyItemBackground(holder);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Only reports the click; highlighting is left to the fragment's listener.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.sleep_time_content);
        }
    }

    // 能够设置第一个或者最后一个圆角
    private void applyItemBackground(SleepTimeAdapter.ViewHolder holder) {
        TextView textView = holder.timeText;
        final GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);

        // In the 2×3 grid, positions 0, 2, 3 and 5 are the outer corners. The radii array runs
        // top-left, top-right, bottom-right, bottom-left, two values each. Positions 1 and 4 keep
        // square corners.
        if(holder.getLayoutPosition() == 0) {
            drawable.setCornerRadii(new float[] { radius, radius, 0, 0, 0, 0, 0, 0});
        }
        else if (holder.getLayoutPosition() == 2) {
            drawable.setCornerRadii(new float[] { 0, 0, radius, radius, 0, 0, 0, 0});
        }
        else if (holder.getLayoutPosition() == 3) {
            drawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius});
        }
        else if (holder.getLayoutPosition() == 5) {
            drawable.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0});
        }

        // Selected cells are filled with the accent colour and use white text. Unselected cells
        // use the dark fill with accent text. Every cell gets the same 1 px accent stroke.
        if (selectedStates[holder.getLayoutPosition()]) {
            drawable.setColor(Color.parseColor("#F5A623"));
            textView.setTextColor(Color.WHITE);
        } else {
            drawable.setColor(Color.parseColor("#232629"));
            textView.setTextColor(Color.parseColor("#F5A623"));
        }
        drawable.setStroke(1, Color.parseColor("#F5A623"));
        textView.setBackground(drawable);
    }

    /**
     * Returns the live array rather than a copy, so a write through it changes what the next bind
     * draws.
     */
    public boolean[] getSelectedStates() {
        return selectedStates;
    }

    /**
     * Only resets the flags. The caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void clearSelection() {
        for (int i = 0; i < timeLabels.length; i++) {
            selectedStates[i] = false;
        }
    }
}
