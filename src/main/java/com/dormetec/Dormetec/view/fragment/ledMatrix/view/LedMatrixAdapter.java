/*
 * Binds a fixed array of labels to toolbar item views and tracks one selected position. The
 * selected row gets a rounded highlight drawable and light text, and every other row gets the
 * default background. Rows whose 1-based index appears in iconPositions also show an icon. On
 * those rows a tap on the icon reports to itemClickListener and a tap on the text selects the row.
 * On rows without an icon, a tap on the whole container selects it. Selecting stores the position,
 * rebinds every row through notifyDataSetChanged, then tells selectListener.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;

import java.util.List;

import io.reactivex.functions.Consumer;

public class LedMatrixAdapter extends RecyclerView.Adapter<LedMatrixAdapter.ViewHolder>{
    private String[] items;
    private List iconPositions;

    private int selectedPosition = 0; // 默认选中第一个
    private int highlightColor;
    private Context context;

    private boolean clearFocusOnSelect = false;  // 是否处理 EditText 失焦

    public MEditText editText = null;

    private String tag = getClass().getName();

    /**
     * The selectedPosition given here is highlighted on the first bind, with no listener call.
     */
    public LedMatrixAdapter(int selectedPosition,String[] items, List iconPositions,int highlightColor, Context context) {
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.iconPositions = iconPositions;
        this.highlightColor = highlightColor;
        this.context = context;
    }


    // 判断 position 是否在 iconPositions 里
    private boolean containsPosition(int position) {
        // A null list means that no row shows an icon.
        if(iconPositions ==null){
            return false;
        }
        // The raw list is read as Integers, and each element is unboxed to compare with the
        // position.
        for (Integer pos : (List<Integer>) iconPositions) {
            if (pos == position) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface ILedListener{
        void onItemSelected(int position);
    }
    private ILedListener selectListener = null;
    private ILedListener itemClickListener = null;

    public void setSelectListener(ILedListener listener) {
        this.selectListener = listener;
    }

    public void setItemClickListener(ILedListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull LedMatrixAdapter.ViewHolder holder, int position) {
        // The icon list is 1-based, so the position plus one is what gets looked up. For example,
        // iconPositions [2] puts the icon on the item at position 1.
        int index = position + 1;
        holder.itemView.setTag(position);
        // 设置文本
        if(position ==0){
            LogUtils.logDebug(tag,"position = 0");
        }
        holder.container.setVisibility(View.VISIBLE);

        holder.textView.setText(items[position]);


        // The highlight drawable is built fresh on each bind, with a 6dp corner radius and a 1dp
        // border, both converted to pixels for the current screen.
        if (selectedPosition == position) {
            GradientDrawable radiusBackground = new GradientDrawable();
            radiusBackground.setCornerRadius(DensityUtil2.dp2px(context,6f)); // 设置圆角
            radiusBackground.setColor(highlightColor); // 设置中心背景色

            radiusBackground.setStroke(DensityUtil2.dp2px(context,1f), context.getResources().getColor(R.color.color5A88)); // 设置边框
            holder.container.setBackground(radiusBackground);
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorFFFF));

            // The selected and unselected branches use different icon drawables, so the icon
            // follows the highlight state.
            if (containsPosition(index)) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pixel_ic_n_sel));
            }

        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.square_light_background_default));
            holder.textView.setTextColor(context.getResources().getColor(R.color.color66FF));

            if (containsPosition(index)) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pixel_ic_n));
            }
        }

        // Rows with an icon split the tap targets between the icon and the text. The container
        // gets no listener in this branch.
        if (containsPosition(index)) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 失焦 EditText
                    if (clearFocusOnSelect && editText != null) {
                        editText.clearFocus();
                    }
                    if(null!=itemClickListener){
                        // Only the icon tap reaches itemClickListener. The selection does not
                        // change, so no rebind happens.
                        itemClickListener.onItemSelected(position);
                    }
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 失焦 EditText
                    if (clearFocusOnSelect && editText != null) {
                        editText.clearFocus();
                    }

                    // The position is stored before notifyDataSetChanged runs, so the rebind draws
                    // the highlight on this row and clears it from the row selected before.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if(null!=selectListener){
                        selectListener.onItemSelected(position);
                    }
                }
            });
        } else {
            // The icon is hidden, so the container becomes the only tap target that selects this
            // row.
            holder.icon.setVisibility(View.GONE);
            // 设置点击事件
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 失焦 EditText
                    if (clearFocusOnSelect && editText != null) {
                        editText.clearFocus();
                    }

                    selectedPosition = position;
                    notifyDataSetChanged();
                    if(null!=selectListener){
                        selectListener.onItemSelected(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public LedMatrixAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pixeldraw_toolbar_item, parent, false);
        LedMatrixAdapter.ViewHolder viewHolder = new LedMatrixAdapter.ViewHolder(view);
        // Holders are never reused, so each one keeps the listeners and drawables set on its own
        // row. Every bind still sets the background and text colour on both branches.
        viewHolder.setIsRecyclable(false); // 防止复用
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public LinearLayout container;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_txt);
            container = itemView.findViewById(R.id.item_container);
            icon = itemView.findViewById(R.id.item_icon);
        }
    }

    /**
     * Sets the selection from outside the adapter without calling selectListener. A refresh is
     * scheduled only when the position really changes.
     */
    public void updateSelection(int position, @NonNull RecyclerView recyclerView) {
        boolean changed = (position != selectedPosition);
        // The field is written even when the RecyclerView is busy, so the new selection shows up
        // on the next bind anyway.
        selectedPosition = position; // 更新选中的position

        if (changed) {
            // While the RecyclerView is computing layout, no refresh is scheduled at all.
            if (!recyclerView.isComputingLayout()) {
                // The refresh is deferred through CommonUtil.post instead of calling
                // notifyDataSetChanged directly here.
                CommonUtil.subscribeOnMainThread(new Consumer() {
                    public void onResult(Integer value) {
                        notifyDataSetChanged(); // 刷新数据
                    }

                    @Override
                    public void accept(Object value) {
                        onResult((Integer) value);
                    }
                });
            }
        }
    }
}
