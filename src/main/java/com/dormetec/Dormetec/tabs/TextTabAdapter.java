/*
 * Shows a row of text tabs from titles, with one selected tab drawn on a rounded background in the
 * given color with white text and the rest on a transparent background. Tabs whose one-based
 * number appears in ids also get an icon whose drawable follows the selection; on those tabs the
 * title selects and the icon goes to iconClickListener, while other tabs select on the whole
 * container. Selecting stores the position, rebinds every row and notifies selectListener. Each
 * click first clears focus from editText when clearFocusEnabled is true.
 */
package com.dormetec.Dormetec.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.custom.MEditText;

import io.reactivex.functions.Consumer;

import java.util.List;

public class TextTabAdapter extends RecyclerView.Adapter<TextTabAdapter.TabViewHolder> {

    /**
     * Zero-based position compared against each bound position to choose the selected style.
     */
    private int selectedIndex = 0;
    private String[] titles;
    /**
     * One-based tab numbers that get an icon; null means no tab has one.
     */
    private List<Integer> ids;
    /**
     * Fill color of the selected tab's background.
     */
    private int color;
    private Context context;
    private boolean clearFocusEnabled = false;
    /**
     * Set by callers; click handlers clear its focus when clearFocusEnabled is true.
     */
    public MEditText editText = null;
    private String TAG = TextTabAdapter.class.getName();

    public TextTabAdapter(int selectedIndex, String[] titles, List<Integer> ids, int color, Context context) {
        this.selectedIndex = selectedIndex;
        this.titles = titles;
        this.ids = ids;
        this.color = color;
        this.context = context;
    }

    private TabSelectListener selectListener = null;
    /**
     * Shares the selection interface but receives the position of a tapped icon, with no change of
     * selection.
     */
    private TabSelectListener iconClickListener = null;

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Each Integer is unboxed, so the comparison is by value: with ids [2, 3], id 2 gives true and
     * id 1 gives false.
     */
    private boolean containsId(int id) {
        if (ids == null) return false;
        boolean contain = false;
        for (Integer tabId : ids) {
            if (tabId == id) contain = true;
        }
        return contain;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        int tabId = position + 1; //这里的id只用来判断需不需要显示图标。
        holder.itemView.setTag(position);
        if (position == 0) {
            LogUtils.logDebug(TAG, "position = " + position);
        }
        // Forced visible on every bind.
        holder.container.setVisibility(View.VISIBLE);
        holder.titleView.setText(titles[position]);
        // Selected style: 6 dp corner radius, the given fill color and a 1 dp color_64 stroke.
        if (selectedIndex == position) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil2.dp2px(context, 6f));
            drawable.setColor(color);
            drawable.setStroke(DensityUtil2.dp2px(context, 1f), context.getResources().getColor(R.color.color_64));
            holder.container.setBackground(drawable);
            holder.titleView.setTextColor(context.getResources().getColor(com.dormetec.Dormetec.R.color.white));
            // The icon drawable is set only for listed tabs; unlisted tabs hide iconView below.
            if (containsId(tabId)) {
                Drawable icon = context.getResources().getDrawable(R.drawable.bg_tiaoseban_checkbox);
                holder.iconView.setImageDrawable(icon);
            }
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_transparent));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_61));
            if (containsId(tabId)) {
                Drawable icon = context.getResources().getDrawable(R.drawable.bg_tiaoseban_checkbox_2);
                holder.iconView.setImageDrawable(icon);
            }

        }
        // Icon taps only call iconClickListener; selectedIndex is left unchanged.
        if (containsId(tabId)) {
            holder.iconView.setVisibility(View.VISIBLE);

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearFocusEnabled) {
                        if (null != editText) {
                            editText.clearFocus();
                        }
                    }
                    if (iconClickListener!=null) {
                        iconClickListener.onTabSelected(position);
                    }
                }
            });

        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // Icon tabs take selection clicks on the title only, so an icon tap never selects; other
        // tabs use the whole container.
        if (containsId(tabId)){
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearFocusEnabled) {
                        if (null != editText) {
                            editText.clearFocus();
                        }
                    }
                    // notifyDataSetChanged rebinds every row, so the previously selected tab
                    // returns to the unselected style.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onTabSelected(position);
                    }
                }
            });
        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearFocusEnabled) {
                        if (null != editText) {
                            editText.clearFocus();
                        }
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onTabSelected(position);
                    }
                }
            });
        }

    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false);
        TabViewHolder holder = new TabViewHolder(view);
        // The holder is kept out of the recycled pool, so a new row is inflated rather than
        // reusing one bound for another tab.
        holder.setIsRecyclable(false);
        return holder;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;
        public ImageView iconView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tab_title);
            container = itemView.findViewById(R.id.layout_tab);
            iconView = itemView.findViewById(R.id.tab_icon);
        }

    }

    public void setIconClickListener(TabSelectListener listener) {
        this.iconClickListener = listener;
    }

    /**
     * Changes only on a different index: if 2 is selected, setSelectedIndex(2) does nothing, while
     * 4 stores 4 and requests a refresh. The refresh is skipped while the RecyclerView is
     * computing layout, because notifying then throws IllegalStateException; the index still
     * changes.
     */
    public void setSelectedIndex(int index, RecyclerView view) {
        boolean chosen = false;
        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            chosen = true;
        }

        if (chosen && !view.isComputingLayout()) {
            // notifyDataSetChanged is handed to CommonUtil.subscribeOnMainThread as a Consumer
            // rather than called here.
            CommonUtil.subscribeOnMainThread(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public void setSelectListener(TabSelectListener listener) {
        this.selectListener = listener;
    }
}
