/*
 * Shows one row per enabled memorial slot of MemorialDayFragment, with the row count pushed in
 * through setItemCount rather than worked out from data. Each row's title comes from
 * fragment.getMemorialTitle for its list position. A tap on a row goes to the listener set by
 * setOnItemClickListener, and a tap on the delete icon opens a yes/no dialog whose yes button
 * calls fragment.sendMemorialData. Positions here are list positions among enabled slots, and the
 * fragment maps them back to slot numbers.
 */
package com.dormetec.Dormetec.view.fragment.memorialday;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.HashMap;

public class MemorialAdapter extends RecyclerView.Adapter<MemorialAdapter.ViewHolder> implements View.OnClickListener{
    private OnRecyclerViewItemClickListener itemClickListener = null;
    MemorialDayFragment fragment;
    private Context context;
    private HashMap tagMap;
    private int itemCount;
    private FragmentHost host;
    public MemorialAdapter(MemorialDayFragment fragment, Context applicationContext, int count, FragmentHost host) {
        super();
        this.fragment = fragment;
        this.host=host;
        this.context=applicationContext;
        itemCount=count;
        tagMap = new HashMap();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteView;
        public ViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.time_title_tv);
            this.deleteView=(ImageView) view.findViewById(R.id.delete_memorial_day);
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position stored as the tag is what onClick reads back, since one listener instance
        // serves every row.
        holder.itemView.setTag(position);
        LogUtils.logDebug(" position="+position+"    mFragment.getMemorialTitle(position)="+(fragment==null));
        holder.titleView.setText(fragment.getMemorialTitle(position));
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which stays current because the
                // fragment calls notifyDataSetChanged after the slot data changes.
                confirmDelete(position);
            }
        });

    }


    /**
     * Only the yes button acts; the no button's handler is empty, so declining changes nothing.
     */
    public void confirmDelete(final int position) {
        new TimeBoxDialog(fragment.getContext()).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .setMsg(fragment.getString(R.string.delete_memorial_msg))
                .setPositiveButton(fragment.getString(R.string.com_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.sendMemorialData(position);


                    }
                })
                .setNegativeButton(fragment.getString(R.string.com_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.memorial_daytime_layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself is the click listener for every row, so the tag set in
        // onBindViewHolder is what tells rows apart.
        view.setOnClickListener(this);
        return vh;
    }
    /**
     * A notify call must follow, as the fragment does, because RecyclerView does not pick up the
     * new count by itself.
     */
    public void setItemCount(int count){
        this.itemCount=count;
    }
    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onClick(View v) {
        // Needs setOnItemClickListener to have been called before any row is tapped, and the tag
        // to have been set by onBindViewHolder.
        itemClickListener.onItemClick(v, (int)v.getTag());
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
