/*
 * Shows a fixed list of FM channels, each row pairing the icon and the name at the same index of
 * iconResIds and textResIds, and tracks which single channel carries a selection mark. The
 * constructor swaps entry 1 for a not-supported icon and label when the FM mode reports no
 * support, then fills two parallel lists with one slot per channel. onBindViewHolder records each
 * bound item view in itemViews and shows or hides the im_selected mark from itemVisibilities,
 * which setSelectedPosition rewrites, so a selection change needs a rebind to appear. Clicks
 * report the position stored in the view tag to the registered listener.
 */
package com.dormetec.Dormetec.adapter.fm;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class FmChannelAdapter extends RecyclerView.Adapter<FmChannelAdapter.FmChannelHolder> implements View.OnClickListener {

    private OnItemClickListener itemClickListener = null;
    /**
     * Parallel to textResIds: index i of both arrays describes the same channel, and getItemCount
     * uses this array's length, so both arrays must keep the same 24 entries in the same order.
     */
    private int[] iconResIds = { R.drawable.dr_fm_channel_aoraki , R.drawable.dr_fm_channel_bbc, R.drawable.dr_fm_channel_heilongjiang,
            R.drawable.dr_fm_channel_henan, R.drawable.dr_fm_channel_sichuan, R.drawable.dr_fm_channel_zhejiang,
            R.drawable.dr_fm_channel_shandong, R.drawable.dr_fm_channel_hunan, R.drawable.dr_fm_channel_jiangxi,
            R.drawable.dr_fm_channel_jiangshu, R.drawable.dr_fm_channel_shanxi2, R.drawable.dr_fm_channel_hebei,
            R.drawable.dr_fm_channel_yunnan, R.drawable.dr_fm_channel_chongqing, R.drawable.dr_fm_channel_anhui,
            R.drawable.dr_fm_channel_guangdong, R.drawable.dr_fm_channel_shanxi, R.drawable.dr_fm_channel_beijing,
            R.drawable.dr_fm_channel_guangxi, R.drawable.dr_fm_channel_fujian, R.drawable.dr_fm_channel_liaoning,
            R.drawable.dr_fm_channel_guangdong2,
            R.drawable.dr_fm_channel_shangahi,R.drawable.dr_fm_channel_hongkong};

    private int[] textResIds = {R.string.string_fm_channel_name_a , R.string.string_fm_channel_name_b, R.string.string_fm_channel_name_c,
            R.string.string_fm_channel_name_d, R.string.string_fm_channel_name_e, R.string.string_fm_channel_name_f,
            R.string.string_fm_channel_name_g, R.string.string_fm_channel_name_h, R.string.string_fm_channel_name_i,
            R.string.string_fm_channel_name_j, R.string.string_fm_channel_name_k, R.string.string_fm_channel_name_l,
            R.string.string_fm_channel_name_m, R.string.string_fm_channel_name_n, R.string.string_fm_channel_name_o,
            R.string.string_fm_channel_name_p, R.string.string_fm_channel_name_q, R.string.string_fm_channel_name_r,
            R.string.string_fm_channel_name_s, R.string.string_fm_channel_name_t, R.string.string_fm_channel_name_u,
            R.string.string_fm_channel_name_v, R.string.string_fm_channel_name_w, R.string.string_fm_channel_name_x};

    /**
     * The FM mode is read only here, so a mode change after construction is not reflected until a
     * new adapter is created.
     */
    public FmChannelAdapter() {
        if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
            textResIds[1] = R.string.string_fm_channel_name_not_support;
            iconResIds[1] = R.drawable.dr_fm_channel_bbc_notsurpport;
        } else {
            textResIds[1] = R.string.string_fm_channel_name_b;
            iconResIds[1] = R.drawable.dr_fm_channel_bbc;
        }
        // Both lists are pre-filled to the channel count so that bind and setSelectedPosition can
        // replace entries by position without growing the lists.
        itemViews = new ArrayList<>();
        itemVisibilities = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i,null);
            // 8 == View.GONE: nothing selected yet
            itemVisibilities.add(i,8);

        }
    }

    /**
     * itemViews holds the item view recorded for each position (null until bound);
     * itemVisibilities holds View.VISIBLE (0) or View.GONE (8) for each position's selection mark.
     */
    private ArrayList<View> itemViews;
    private ArrayList<Integer> itemVisibilities;

    /**
     * Scans every slot and returns the last index whose mark is VISIBLE, or -1 when none is;
     * setSelectedPosition leaves at most one slot visible. Example: after setSelectedPosition(3)
     * this returns 3, and after setSelectedPosition(-1) it returns -1.
     */
    public int getSelectedPosition(){
        int posi = -1;
        for(int i=0 ; i<itemVisibilities.size() ; i++){
            if (itemVisibilities.get(i) == 0){
                posi = i;
            }
        }
         return posi;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits to it change what the next
     * bind shows.
     */
    public ArrayList getItemVisibilities(){
        return itemVisibilities;
    }
    /**
     * Compares by reference, so it is true only for the exact View instance stored by an earlier
     * bind.
     */
    public boolean containsView(View view) {
        boolean contain = false;
        for (int i =0 ; i<itemViews.size() ; i++){
            if (itemViews.get(i) == view){
                contain = true;
            }
        }
        return contain;
    }

    public class FmChannelHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;

        public FmChannelHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title =  v.findViewById(R.id.title);
        }
    }

    @Override
    public void onBindViewHolder(final FmChannelHolder holder, int position) {
        // A view already recorded at any position is not recorded again, so each view stays at the
        // slot where it was first bound.
        if (!containsView(holder.itemView)) {
            itemViews.remove(position);
            itemViews.add(position,holder.itemView);
        }
        String uriText = "res://"+"包名(实际可以是任何字符串甚至留空)"+"/"+iconResIds[position];
        final Uri uri = Uri.parse(uriText);
        holder.title.setText(textResIds[position]);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // Each image gets half the screen width, e.g. 540 px on a 1080 px wide screen.
        layoutParams.width = (WindowUtil.getScreenWidth()/2) ;
        holder.image.setLayoutParams(layoutParams);
        holder.image.setMaxWidth(WindowUtil.getScreenWidth());
        holder.image.setImageURI(uri);
        // onClick reads this tag back and hands it to the listener.
        holder.itemView.setTag(new Integer(position));
        // The stored value goes straight to setVisibility, which is why the list holds the View
        // constants 0 and 8.
        holder.itemView.findViewById(R.id.im_selected).setVisibility(itemVisibilities.get(position));
    }

    @Override
    public FmChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fm_channel, parent, false);
        FmChannelHolder mh = new FmChannelHolder(mainView);
        // Holders are created non-recyclable, so a view is not handed to another position while
        // the list still holds it.
        mh.setIsRecyclable(false);
        mainView.setOnClickListener(this);
        return mh;
    }

    @Override
    public int getItemCount() {
      return iconResIds.length;
    }

    /**
     * Marks only selectedPosition VISIBLE and every other slot GONE; a negative or out-of-range
     * value clears all marks. It does not notify the adapter, so the change shows on the next
     * bind.
     */
    public void setSelectedPosition(int selectedPosition){
        for (int position = 0 ; position <itemVisibilities.size();position++){
            if (position == selectedPosition){
                itemVisibilities.set(position,0);
            }else {
                itemVisibilities.set(position,8);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The cast unboxes the Integer that onBindViewHolder set as the tag.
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
