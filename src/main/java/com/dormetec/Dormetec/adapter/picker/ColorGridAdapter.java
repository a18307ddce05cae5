/*
 * Shows the colors in Constant.paletteColors as square swatches in a grid and reports taps by
 * position. create builds the adapter and sizes every cell from the display width. The adapter
 * itself is the click listener of each swatch and passes the tapped position to the
 * ItemClickListener set through setOnItemClickListener.
 */
package com.dormetec.Dormetec.adapter.picker;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dormetec.Dormetec.Constant;

public class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorViewHolder>
        implements View.OnClickListener {

    public interface ItemClickListener {
        void onItemListener(View view, int position);
    }

    private Activity activity;
    private int cellSize;
    private ItemClickListener itemListener = null;

    public static ColorGridAdapter create(Activity activity) {
        ColorGridAdapter adapter = new ColorGridAdapter();
        adapter.activity = activity;
        // six cells per row across the screen width, minus 32 px in total
        adapter.cellSize = (((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() - 32) / 6;
        return adapter;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(Constant.paletteColors[position]);
        // The tag holds the palette index that onClick reads back.
        holder.itemView.setTag(position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The swatch is the whole item view, built in code with no layout file.
        ImageView swatch = new ImageView(activity);
        // On a display 1080 px wide, cellSize is (1080 - 32) / 6 = 174, because integer division
        // drops the remainder, so each swatch is 174 by 174 px.
        swatch.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        swatch.setOnClickListener(this);
        return new ColorViewHolder(swatch);
    }

    @Override
    public int getItemCount() {
        return Constant.paletteColors.length;
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must have been called before any tap; the position comes from the
        // tag set in onBindViewHolder.
        itemListener.onItemListener(v, (Integer) v.getTag());
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Holds the view of a color item
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView;
        }
    }

}
