/*
 * Shows a list of ColorPickerBean colors as rounded swatches and reports the tapped color value to
 * a ColorClickListener. setColors copies the given beans into the adapter's own list and redraws.
 * Each bind draws a swatch and attaches a listener that reads the color from that list.
 * ItemSpacingDecoration is a separate decoration that adds a fixed gap to the right of each item.
 */
package com.dormetec.Dormetec.adapter.picker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.SwatchViewHolder> {

    /**
     * Owned by the adapter; setColors copies the elements in, so later changes to the caller's
     * list do not show here.
     */
    private List<ColorPickerBean> colors = new ArrayList<>();
    private ColorClickListener itemClickListener = null;

    /**
     * The context is not used; the corner radius is computed with GlobalApplication instead.
     */
    public ColorPickerAdapter(Context context) {

    }

    public void onBindViewHolder(@NonNull SwatchViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(this.colors.get(position).getColor());

        // A new listener is made on each bind and captures this position, while the color is read
        // from colors at tap time; setOnItemClickListener must have been called before a tap.
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,colors.get(position).getColor());
            }
        });

        // Replaces the plain background set above with one of the same color and 6 dp rounded
        // corners, converted to pixels for the display density.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
        gradientDrawable1.setColor(colors.get(position).getColor());
        holder.swatch.setBackgroundDrawable(gradientDrawable1);
    }

    @NonNull
    public SwatchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_colorpaler_item, viewGroup, false);
        return new SwatchViewHolder(view);
    }

    public void setColors(List<ColorPickerBean> colors) {
        // A null or empty list is ignored and the current swatches stay, so this method cannot
        // clear them.
        if (colors != null && colors.size() != 0) {
            this.colors.clear();
            this.colors.addAll(colors);
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return this.colors.size();
    }

    public void setOnItemClickListener(ColorClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ColorClickListener {
        void onItemClick(View v, int parseColor);
    }

    class SwatchViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;

        public SwatchViewHolder(@NonNull View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each item, the last one included, gets spacing pixels on its right edge only; the
            // other edges get no offset.
            outRect.right = spacing;
        }
    }
}
