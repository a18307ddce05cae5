/*
 * Supplies a fixed grid of alarm sound choices, each with a Fresco-loaded icon, a title and a
 * badge view. The icon and title tables are index-aligned, and the constructor rewrites entry 1
 * depending on FM support and UI mode. Holders are created non-recyclable, and the adapter records
 * each position's item view and badge visibility in two lists sized to the icon table. Callers
 * change badge visibilities through the list from getBadgeVisibilities and rebind. Clicks report
 * the position stored as the view's tag.
 */
package com.dormetec.Dormetec.alarm.adapter;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.FmModeEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.UiArchEnum;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> 
        implements View.OnClickListener{
    private OnItemClickListener itemClickListener = null;

    /**
     * Entry i here pairs with entry i of titleResIds; both tables hold 14 entries, and
     * getItemCount uses this one.
     */
    private int[] iconResIds = {
        R.drawable.timebox_clock_pic_music,
        R.drawable.timebox_clock_pic_fm,
        R.drawable.timebox_clock_pic_thunderstorm, 
        R.drawable.timebox_clock_pic_seawave, 
        R.drawable.timebox_clock_pic_citynoise, 
        R.drawable.timebox_clock_pic_forest, 
        R.drawable.timebox_clock_pic_whale, 
        R.drawable.timebox_clock_pic_vitality, 
        R.drawable.timebox_clock_pic_eagle,
        R.drawable.timebox_clock_pic_windchime, 
        R.drawable.timebox_clock_pic_normal1, 
        R.drawable.timebox_clock_pic_piano, 
        R.drawable.timebox_clock_pic_normal3, 
        R.drawable.timebox_clock_pic_normal2
    };
    
    private int[] titleResIds = {
        R.string10.icon_adapter_value_12,
        R.string10.icon_adapter_value_8,
        R.string10.icon_adapter_value_15,
        R.string10.icon_adapter_value_9,
        R.string10.icon_adapter_value_6,
        R.string10.icon_adapter_value_11,
        R.string10.icon_adapter_value_14,
        R.string10.icon_adapter_value_10,
        R.string10.icon_adapter_value_7,
        R.string10.icon_adapter_value_5,
        R.string10.icon_adapter_value_2,
        R.string10.icon_adapter_value_13,
        R.string10.icon_adapter_value_3,
        R.string10.icon_adapter_value_4
    };

    /**
     * One slot per position, starting as null and filled with the item view the first time that
     * position is bound.
     */
    private ArrayList<View> itemViews;
    /**
     * Holds a View visibility constant per position, starting as View.GONE; onBindViewHolder
     * applies it to the row's badge.
     */
    private ArrayList badgeVisibilities;

    /**
     * Entry 1 of both tables is chosen here: without FM support, the UI mode picks one of two
     * replacements, and with FM support the default title and icon are restored.
     */
    public IconAdapter() {
        super();
        if (FmModeEnum.getMode() == FmModeEnum.NotSupportFm) {
            if (UiArchEnum.getMode() == UiArchEnum.TiViUiArch) {
                titleResIds[1] = R.string10.icon_adapter_value;
                iconResIds[1]  = R.drawable.timebox_clock_pic_fm;
            } else {
                titleResIds[1] = R.string10.icon_adapter_value_16;
                iconResIds[1]  = R.drawable.icon_adapter_value;
            }
        } else {
            titleResIds[1] = R.string10.icon_adapter_value_8;
            iconResIds[1] = R.drawable.timebox_clock_pic_fm;
        }

        itemViews = new ArrayList<View>();
        badgeVisibilities = new ArrayList();
        // Both lists are filled up front so that the remove/add by position in onBindViewHolder
        // always has an existing index to replace.
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i, null);
            badgeVisibilities.add(i, View.GONE);
        }
    }

    /**
     * Returns the live list, so a caller's changes show on the next bind; after resetBadges a new
     * list is used, and references taken earlier no longer have any effect.
     */
    public ArrayList getBadgeVisibilities() {
        return badgeVisibilities;
    }

    /**
     * Compares by identity across all recorded views.
     */
    public boolean containsView(View view) {
        boolean contained = false;
        for (int i = 0; i < itemViews.size(); ++i) {
            if (itemViews.get(i) == view) {
                contained = true;
            }
        }

        return contained;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {

        // A view already recorded for some position is left as is; otherwise it replaces the slot
        // for this position, keeping the list the same size.
        if (!containsView(holder.itemView)) {
            itemViews.remove(position);
            itemViews.add(position, holder.itemView);
        }


        String resString = "res://包名(实际可以是任何字符串甚至留空)/" +  iconResIds[position];
        Uri resUri = Uri.parse(resString);

        holder.titleView.setText(GlobalApplication.getInstance().getString(titleResIds[position]));

        ViewGroup.LayoutParams iconParams = holder.iconView.getLayoutParams();
        // Each icon is sized to half the screen width, so two fit side by side across the screen.
        iconParams.width = WindowUtil.getScreenWidth() / 2;
        holder.iconView.setLayoutParams(iconParams);
        holder.iconView.setImageURI(resUri);

        holder.itemView.setTag(position);

        View anyView = holder.itemView;
        View badge = anyView.findViewById(R.id09.badge);
        // The raw list stores boxed Integers, which this cast unboxes into the visibility
        // constant.
        badge.setVisibility((int)badgeVisibilities.get(position));
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout0c.item_icon, parent, false);
        IconViewHolder vh = new IconViewHolder(v);
        // Non-recyclable holders keep each item view tied to one position, which the recorded
        // itemViews rely on.
        vh.setIsRecyclable(false);
        // use this as we use tag to store object
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * Creates a new badge list instead of clearing the old one, and empties the view list; neither
     * change reaches the screen until the rows are bound again.
     */
    public void resetBadges() {
        badgeVisibilities = new ArrayList();
        itemViews.clear();
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i, null);
            badgeVisibilities.add(i, View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(view,(int)view.getTag());
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int entry);
    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public TextView titleView;

        public IconViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id09.iconView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
