/*
 * Shows FM channels as rows, each with a two-digit index, the channel number and a favourite
 * checkbox; alarm/sleep lists hide the checkbox and can show an alarm icon per row. setChannels
 * replaces the data and rebuilds two parallel per-position lists: the view bound at each position
 * and the alarm icon visibility for that row. onBindViewHolder records each row's first view,
 * applies the stored visibility, fills the row through bind, and attaches click and checkbox
 * listeners that report the bound position. Holders are never recycled, so a recorded view stays
 * with its row.
 */
package com.dormetec.Dormetec.fm;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.enums.FmChannelEnum;

import java.util.ArrayList;
import java.util.List;

public class FmChannelAdapter extends RecyclerView.Adapter<FmChannelAdapter.ChannelViewHolder> {
    /**
     * Replaced wholesale by setChannels; getItemCount and each bind read from this list.
     */
    public List<FMChannel> channels;
    private Context context;
    private int mode;
    ItemClickListener itemClickListener;
    FavCheckListener favListener;
    FmChannelEnum channelEnum;
    /**
     * One slot per channel, holding the item view first bound at that position or null. It is
     * created only by setChannels; the initial empty channel list means no row binds before then.
     */
    private ArrayList<View> itemViews;

    /**
     * Raw list of Integer visibility constants, one per position and all GONE after setChannels;
     * callers may change entries through getVisibilities before rows bind.
     */
    private ArrayList visibilities;

    public ArrayList getVisibilities() {
        return visibilities;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Compares by identity (==) over every slot, so it is true when this exact view is already
     * stored at any position; an empty list gives false.
     */
    public boolean containsView(View view) {
        boolean contain = false;
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) == view) {
                contain = true;
            }
        }
        return contain;
    }

    public FmChannelAdapter(Context context, int mode, FmChannelEnum channelEnum) {
        this.context = context;
        this.mode = mode;
        channels = new ArrayList<>();
        this.channelEnum = channelEnum;
    }

    /**
     * A null list is ignored and the previous channels and mode are kept.
     */
    public void setChannels(List<FMChannel> channels, int mode) {
        if (channels == null) {
            return;
        }
        this.channels = channels;
        this.mode = mode;
        try {
            // Blocks the calling thread for 100 ms before rebuilding; an interruption is only
            // printed and the method continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        itemViews = new ArrayList<>();
        visibilities = new ArrayList<>();

        // Example: with 3 channels, itemViews becomes [null, null, null] and visibilities becomes
        // [GONE, GONE, GONE].
        for (int i = 0; i < this.channels.size(); i++) {
            itemViews.add(i, null);
            visibilities.add(i, View.GONE);
        }
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fm_channel, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        // The holder is kept out of the recycled pool, so the view recorded in itemViews keeps
        // belonging to its row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, final int position) {
        // The slot is filled only once per view: it is skipped when there is no per-position
        // state, when this view is already recorded, or when the channel list has grown past the
        // slots.
        if (itemViews.size() == 0 || containsView(holder.itemView) || position >= itemViews.size()) {
            //do nohting
        } else {
            // Remove then add at the same index keeps the list size equal to the channel count.
            itemViews.remove(position);
            itemViews.add(position, holder.itemView);
            holder.itemView.setTag(new Integer(position));
            if (channelEnum == FmChannelEnum.ALARM_SLEEP_ENUM) {
                // Alarm/sleep lists take the icon visibility stored for this position; other lists
                // always hide it.
                holder.itemView.findViewById(R.id.fm_channel_alarm_icon).setVisibility(((int) visibilities.get(position)));
            } else {
                holder.alarmIcon.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, whether or not the slot was filled above.
        holder.bind(channels.get(position), mode, position,holder);
        if (itemClickListener != null) {
            // The position captured at bind time is what the listener receives; alarm/sleep rows
            // show their icon at once on click.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelEnum == FmChannelEnum.ALARM_SLEEP_ENUM) {
                        holder.alarmIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.alarmIcon.setVisibility(View.GONE);
                    }
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        if (favListener != null) {
            // Set after bind, which clears the old listener before restoring the saved check
            // state, so that restore does not reach favListener.
            holder.favCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    favListener.onFavChanged(buttonView, isChecked, position);
                }
            });
        }
    }

    public List<FMChannel> getDatas() {
        return channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public interface FavCheckListener {
        void onFavChanged(CompoundButton checkBox, boolean isFav, int pos);
    }

    public void setFavListener(FavCheckListener listener) {
        favListener = listener;
    }

    public void setItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        TextView numberText;
        CheckBox favCheckBox;

        RelativeLayout layout;

        ImageView alarmIcon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.fm_layout_index_number);
            indexText = (TextView) itemView.findViewById(R.id.text_fm_index);
            numberText = (TextView) itemView.findViewById(R.id.text_fm_number);
            favCheckBox = (CheckBox) itemView.findViewById(R.id.cb_fav_show);
            alarmIcon = (ImageView) itemView.findViewById(R.id.fm_channel_alarm_icon);
        }

        public void bind(FMChannel channel, int mode, int position, ChannelViewHolder viewHolder) {
            if (mode == 1) {
                favCheckBox.setVisibility(View.INVISIBLE);
            } else {
                favCheckBox.setVisibility(View.VISIBLE);
            }

            // This check decides the final checkbox visibility: GONE for alarm/sleep lists and
            // VISIBLE otherwise.
            if (channelEnum == FmChannelEnum.ALARM_SLEEP_ENUM) {
                viewHolder.favCheckBox.setVisibility(View.GONE);
            } else {
                viewHolder.favCheckBox.setVisibility(View.VISIBLE);
            }

            // Zero-pads single digits: position 0 gives "01", position 9 gives "10", position 99
            // gives "100".
            String index = (position + 1) < 10 ? ("0" + (position + 1)) : String.valueOf(position + 1);

            indexText.setText(index);
            numberText.setText(String.valueOf(channel.number));
            viewHolder.favCheckBox.setOnCheckedChangeListener(null);
            favCheckBox.setChecked(channel.fav);
        }


    }

}
