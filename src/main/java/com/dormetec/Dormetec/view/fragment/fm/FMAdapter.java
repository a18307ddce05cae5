/*
 * Adapts a list of FM channels into RecyclerView rows, each with a two-digit index, the frequency
 * and a favorite checkbox. A rounded background marks the row whose number equals the selected
 * number. Callers load rows through updateData, which also resets the parallel itemViews and
 * itemStates lists. onBindViewHolder fills each row through FmHolder.bind, then attaches the click
 * and checkbox listeners set by setItemClick and setFavListener, and these report the row position
 * back to the caller.
 */
package com.dormetec.Dormetec.view.fragment.fm;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.enums.FmChannelEnum;

import java.util.ArrayList;
import java.util.List;

public class FMAdapter extends RecyclerView.Adapter<FMAdapter.FmHolder> {
    /**
     * Frequency whose row gets the highlight background; it is compared for exact equality with
     * each channel's number at bind time.
     */
    private float selectedNumber;
    private Context context;
    /**
     * Holds one slot per channel, set to null by updateData and later to bound row views. It stays
     * null until updateData runs, and binding relies on that order: with the initial empty channel
     * list no row is bound before then.
     */
    private ArrayList itemViews;
    /**
     * Per-row visibility values (View.GONE or View.VISIBLE) that the fragment rebuilds on each
     * click; this class only creates and exposes the list.
     */
    private ArrayList itemStates;
    /**
     * Value 1 or 2 passed by the fragment; bind hides the checkbox with INVISIBLE when it is 1.
     */
    private int mode;
    public List channels;
    OnItemClickListener itemClickListener;
    OnCheckListener favListener;
    FmChannelEnum channelEnum;

    public FMAdapter(Context context, int mode, FmChannelEnum channelEnum) {
        this.context = context;
        this.mode = mode;
        this.channels = new ArrayList();
        this.channelEnum = channelEnum;
    }

    /**
     * Builds a new GradientDrawable on each call, so rows never share a background. The radius is
     * given in dp and converted to pixels, and color must be a string Color.parseColor accepts.
     */
    private void setRoundBackground(View view, int radius, String color) {
        GradientDrawable bgDrawable = new GradientDrawable();
        // 设置圆角半径（部分圆角需使用setCornerRadii）
        bgDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radius));
        bgDrawable.setColor(Color.parseColor(color));
        // 应用背景
        view.setBackground(bgDrawable);
    }

    public class FmHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        TextView numberText;
        CheckBox favCheck;

        ConstraintLayout itemLayout;

        public FmHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_bg);
            indexText = itemView.findViewById(R.id.tv_index);
            numberText = itemView.findViewById(R.id.tv_number);
            favCheck = itemView.findViewById(R.id.cb_checkbox);
        }

        /**
         * The final checkbox visibility comes from channelEnum: GONE for the alarm-sleep list and
         * VISIBLE otherwise. This replaces the mode-based visibility set just before.
         */
        public void bind(FMChannel channel, int mode, int position, FmHolder holder) {
            if (mode == 1) {
                favCheck.setVisibility(View.INVISIBLE);
            } else {
                favCheck.setVisibility(View.VISIBLE);
            }
            if (channelEnum == FmChannelEnum.ALARM_SLEEP_ENUM) {
                holder.favCheck.setVisibility(View.GONE);
            } else {
                holder.favCheck.setVisibility(View.VISIBLE);
            }

            // 显示序号（从 1 开始）
            int num = position + 1;
            // Pads single digits, so position 0 shows "01", position 9 shows "10" and position 99
            // shows "100".
            if (num < 10) {
                indexText.setText("0" + num);
            } else {
                indexText.setText("" + num);
            }

            // 显示频率
            numberText.setText(String.valueOf(channel.number));

            // 解绑旧监听器
            holder.favCheck.setOnCheckedChangeListener(null);
            // 设置选中状态
            favCheck.setChecked(channel.fav);

        }

    }

    public ArrayList getItemStates() {
        return itemStates;
    }

    public ArrayList getItemViews() {
        return itemViews;
    }

    /**
     * Compares by identity (==) against every slot, null ones included, and returns true if the
     * view is cached at any position.
     */
    public boolean containsView(View view) {
        boolean isView = false;
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) == view) {
                isView = true;
            }
        }
        return isView;
    }

    @Override
    public void onBindViewHolder(@NonNull FmHolder holder, int position) {
        // Skipped while itemViews is empty. Otherwise a view that is not yet cached replaces the
        // slot at its position and is tagged with that index; positions past the list size are
        // left alone.
        if (itemViews.size() != 0) {
            if (!containsView(holder.itemView)) {// 判断BindViewHolder里的view是不是itemViews里缓存的View，不是就把旧的删除，添加最新的View
                if (position < itemViews.size()) {
                    itemViews.remove(position);
                    itemViews.add(position, holder.itemView);
                    holder.itemView.setTag(new Integer(position));
                }
            }
        }
        if (selectedNumber == ((FMChannel) channels.get(position)).number) {
            setRoundBackground(holder.itemLayout, 10, "#5A64EA");
        } else {
            setRoundBackground(holder.itemLayout, 10, "#232426");
        }
        // bind detaches the checkbox listener before restoring the saved fav state, so setChecked
        // does not report a change. The new listener is attached only after bind returns.
        holder.bind((FMChannel) channels.get(position), mode, position, holder);
        if (itemClickListener != null) {
            // The listeners capture position at bind time. Every data or selection change here
            // calls notifyDataSetChanged, which rebinds every row and so refreshes them.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        if (favListener != null) {
            holder.favCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    favListener.onCheckChanged(buttonView, isChecked, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public FmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_fm_item_channel, parent, false);
        FmHolder holder = new FmHolder(inflate);
        // Holders are never recycled, so each row keeps its own inflated view, which the itemViews
        // cache depends on.
        holder.setIsRecyclable(false);
        return holder;
    }

    public List getDatas() {
        return channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setSelectedNumber(float selectedNumber) {
        this.selectedNumber = selectedNumber;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the current data stays. The new list is stored by reference, and
     * itemViews and itemStates are replaced with fresh lists of the same length before a full
     * refresh.
     */
    public void updateData(List newChannels, int mode) {
        if (newChannels == null) {
            return; // 避免传入 null 导致崩溃
        }
        channels = newChannels;
        this.mode = mode;

        // 等待 100ms
        try {
            // Blocks the calling thread for 100 ms before the lists are reset; on an interrupt it
            // only prints the stack trace and continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 初始化 itemViews 和 itemStates
        itemViews = new ArrayList();
        itemStates = new ArrayList();

        for (int i = 0; i < channels.size(); i++) {
            itemViews.add(i, null);         // 初始填 null
            itemStates.add(i, View.GONE);   // 默认状态为隐藏
        }

        // 刷新 UI
        notifyDataSetChanged();
    }


    public void setFavListener(OnCheckListener favListener) {
        this.favListener = favListener;
    }

    public void setItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCheckListener {
        void onCheckChanged(CompoundButton button, boolean isChecked, int position);
    }
}
