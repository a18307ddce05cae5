/*
 * Feeds a RecyclerView a fixed list of alarm sound types, one per entry of two parallel arrays of
 * icon and title resources, and passes each tap to a single listener with the tapped position. The
 * constructor swaps the second entry according to device capabilities. A parallel visibilities
 * list, exposed through getVisibilities and replaced by resetVisibilities, decides whether each
 * item's red point shows on its next bind.
 */
package com.dormetec.Dormetec.view.fragment.alarm.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;

public class AlarmMusicTypeAdapter extends RecyclerView.Adapter<AlarmMusicTypeAdapter.ViewHolder>  implements View.OnClickListener {
    /**
     * Icons and titles are matched by index, so both arrays must keep the same length and order;
     * getItemCount uses this array's length.
     */
    private int[] iconResIds = {R.drawable.tab_background_layout,
            R.drawable.switch_btn_pressed,
            R.drawable.tab_light3x,
            R.drawable.tab_c_d,
            R.drawable.swatches_color5,
            R.drawable.tab_alarm3x,
            R.drawable.tab_lighting_h_b3x,
            R.drawable.tab_light_ed3x,
            R.drawable.switch_btn_bg_white,
            R.drawable.tab_lighting_h_cg3x,
            R.drawable.tab_background_right,
            R.drawable.tab_background_selected,
            R.drawable.tab_background_right_unselected,
            R.drawable.tab_background_right_selected};

    private int[] titleResIds = {R.string11.alarm_music_type_adapter_title_res_ids,
            R.string11.alarm_music_type_adapter_value_8,
            R.string11.alarm_music_type_adapter_value_14,
            R.string11.alarm_music_type_adapter_value_9,
            R.string11.alarm_music_type_adapter_value_6,
            R.string11.alarm_music_type_adapter_value_11,
            R.string11.alarm_music_type_adapter_value_13,
            R.string11.alarm_music_type_adapter_value_10,
            R.string11.alarm_music_type_adapter_value_7,
            R.string11.alarm_music_type_adapter_value_5,
            R.string11.alarm_music_type_adapter_value_2,
            R.string11.alarm_music_type_adapter_value_12,
            R.string11.alarm_music_type_adapter_value_3,
            R.string11.alarm_music_type_adapter_value_4};
    /**
     * Last bound view per position, pre-filled with nulls so onBindViewHolder can replace entries
     * by index.
     */
    private ArrayList<View> itemViews;
    /**
     * Raw list of Integer visibility constants per position, cast back to Integer when bound;
     * callers edit it through getVisibilities and then rebind.
     */
    private ArrayList visibilities;

    public ArrayList getVisibilities() {
        return visibilities;
    }

    /**
     * The arrays are per instance, so only this adapter's copy of entry 1 changes. For example,
     * without FM support on the TiVi UI arch, the second item gets alarm_music_type_adapter_value
     * with switch_btn_pressed.
     */
    public AlarmMusicTypeAdapter() {
        super();
        // the second entry depends on whether the device supports FM
        if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch) {
                titleResIds[1] = R.string11.alarm_music_type_adapter_value;
                iconResIds[1] = R.drawable.switch_btn_pressed;
            } else {
                titleResIds[1] = R.string11.alarm_music_type_adapter_value_15;
                iconResIds[1] = R.drawable.cloud_level_fragment_background_resource_2;
            }
        } else {
            titleResIds[1] = R.string11.alarm_music_type_adapter_value_8;
            iconResIds[1] = R.drawable.switch_btn_pressed;
        }
        itemViews = new ArrayList<>();
        visibilities = new ArrayList();
        // Every red point starts hidden.
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i, null);
            visibilities.add(i, View.GONE);
        }
    }

    /**
     * Matches by reference against every stored view, not by equals.
     */
    public boolean containsView(View view) {
        boolean is = false;
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) == view) {
                is = true;
            }
        }
        return is;
    }

    static public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int tag);
    }

    private OnRecyclerViewItemClickListener itemClickListener = null;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Removing and then adding at the same index keeps the list size equal to the item count
        // while storing the new view.
        if (!containsView(holder.itemView)) {
            itemViews.remove(position);
            itemViews.add(position, holder.itemView);
        }
        holder.title.setText(GlobalApplication.getInstance().getString(titleResIds[position]));
        holder.icon.setImageResource(iconResIds[position]);
        // onClick reads this position tag back and casts it to int, so it must be set before any
        // tap.
        holder.itemView.setTag(position);
        holder.itemView.findViewById(R.id.red_point).setVisibility((Integer) visibilities.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout0c.item_alarm_music_type,
                        parent,
                        false
                );
        ViewHolder vh = new ViewHolder(view);
        // Holders are marked non-recyclable, so the pool does not hand a bound view to another
        // position.
        vh.setIsRecyclable(false);
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * Swaps in a new list with GONE for every item; views already bound keep their red point until
     * they are bound again.
     */
    public void resetVisibilities(){
        visibilities = new ArrayList();
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i, null);
            visibilities.add(i, View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    /**
     * Views come only from onCreateViewHolder, which sets this adapter as their click listener,
     * and the tag holds the bound position.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
