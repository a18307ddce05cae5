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

/**
 * Shows a grid of icons. iconResIds and titleResIds are parallel arrays of the same length, and
 * iconResIds sets the item count.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> 
        implements View.OnClickListener{
    private OnItemClickListener itemClickListener = null;

    private int[] iconResIds = {
        2131233344,
        2131233336,
        2131233359, 
        2131233355, 
        2131233331, 
        2131233337, 
        2131233362, 
        2131233360, 
        2131233334,
        2131233363, 
        2131233348, 
        2131233351, 
        2131233350, 
        2131233349
    };
    
    private int[] titleResIds = {
        2131755234,
        2131755222,
        2131755248,
        2131755225,
        2131755211,
        2131755232,
        2131755244,
        2131755229,
        2131755221,
        2131755209,
        2131755205,
        2131755238,
        2131755206,
        2131755207
    };

    private ArrayList<View> itemViews;
    private ArrayList badgeVisibilities;

    public IconAdapter() {
        super();
        // Only slot 1 varies, chosen by FM support and UI mode. The arrays belong to this
        // instance, so the change does not affect other adapters.
        if (FmModeEnum.getMode() == FmModeEnum.NotSupportFm) {
            if (UiArchEnum.getMode() == UiArchEnum.TiViUiArch) {
                titleResIds[1] = 2131755071;
                iconResIds[1]  = 2131233336;
            } else {
                titleResIds[1] = 2131755730;
                iconResIds[1]  = 2131232677;
            }
        } else {
            titleResIds[1] = 2131755222;
            iconResIds[1] = 2131233336;
        }

        // Both lists are prefilled with one entry per slot so that position-indexed get, remove
        // and add work. Every badge starts hidden.
        itemViews = new ArrayList<View>();
        badgeVisibilities = new ArrayList();
        for (int i = 0; i < iconResIds.length; i++) {
            itemViews.add(i, null);
            badgeVisibilities.add(i, View.GONE);
        }
    }

    /**
     * Returns the live list, so changes made by the caller show on the next bind.
     */
    public ArrayList getBadgeVisibilities() {
        return badgeVisibilities;
    }

    /**
     * Compares by identity, not equals.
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

        // Records which view shows each position by swapping out the entry at that index, which
        // keeps the list size unchanged.
        if (!containsView(holder.itemView)) {
            itemViews.remove(position);
            itemViews.add(position, holder.itemView);
        }


        String resString = "res://包名(实际可以是任何字符串甚至留空)/" +  iconResIds[position];
        Uri resUri = Uri.parse(resString);

        holder.titleView.setText(GlobalApplication.getInstance().getString(titleResIds[position]));

        ViewGroup.LayoutParams iconParams = holder.iconView.getLayoutParams();
        // Each icon is half the screen width wide.
        iconParams.width = WindowUtil.getScreenWidth() / 2;
        holder.iconView.setLayoutParams(iconParams);
        holder.iconView.setImageURI(resUri);

        holder.itemView.setTag(position);

        View anyView = holder.itemView;
        View badge = anyView.findViewById(2131298103);
        // The list holds boxed View visibility constants.
        badge.setVisibility((int)badgeVisibilities.get(position));
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(2131492918, parent, false);
        IconViewHolder vh = new IconViewHolder(v);
        // The holder is not recycled, so each position keeps its own view, which the itemViews
        // tracking depends on.
        vh.setIsRecyclable(false);
        // use this as we use tag to store object
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * Hides every badge. The caller has to notify the adapter to redraw.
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
        // The listener is optional. The tag holds the position.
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

            iconView = itemView.findViewById(2131296375);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
