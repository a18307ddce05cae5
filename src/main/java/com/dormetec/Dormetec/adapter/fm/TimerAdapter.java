/*
 * Lists fixed duration labels as text rows and colours a row orange when its flag in selected is
 * true, white otherwise. The boolean array is handed out by getSelected, so a caller sets a flag
 * and rebinds to change a colour, while resetSelection clears all flags. Clicks pass the row
 * position stored in the view tag to the registered listener.
 */
package com.dormetec.Dormetec.adapter.fm;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.R;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimerHolder> implements View.OnClickListener {

    private String[] durations = { "10min", "15min", "30min", "45min", "60min" , "90min"};
    /**
     * One flag per duration, sized from durations so positions line up with the labels.
     */
    private boolean[] selected = new boolean[durations.length];

    public TimerAdapter() {
        resetSelection();
    }

    private OnItemClickListener itemClickListener = null;

    /**
     * Returns the backing array itself, so writes by the caller take effect on the next bind.
     */
    public boolean[] getSelected() {
        return selected;
    }

    public void resetSelection() {
        for (int i = 0; i < durations.length; i ++) {
            selected[i] = false;
        }
    }

    public class TimerHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TimerHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
        }
    }

    @Override
    public void onBindViewHolder(TimerHolder holder, int position) {
        // onClick reads this tag back as the row position.
        holder.itemView.setTag(position);
        holder.text.setText(durations[position]);



        // Example: with selected[2] true, the "30min" row is drawn in #EE9A49 and every other row
        // in white.
        if(selected[position]){
            holder.text.setTextColor(Color.parseColor("#EE9A49"));
        }else {
            holder.text.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public TimerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
        TimerHolder mh = new TimerHolder(mainView);
        // Holders are not recycled, so each row keeps its own view.
        mh.setIsRecyclable(false);
        mainView.setOnClickListener(this);
        return mh;
    }

    @Override
    public int getItemCount() {
        return durations.length;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
