/*
 * RecyclerView adapter that shows one square swatch for each entry in Constant.mosaicColors and
 * reports taps with the tapped position. Each item view is a bare ImageView sized from the screen
 * width. The adapter itself is the click listener for every swatch and reads the position back
 * from the tag it set at bind time.
 */
package com.dormetec.Dormetec.view.fragment.miniColorPicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.Constant;

public class ColorMosaicAdapter extends RecyclerView.Adapter<ColorMosaicAdapter.ColorHolder> implements View.OnClickListener {
    private Activity activity;

    private OnViewItemListener itemClickListener = null;

    private int itemSize;

    public interface OnViewItemListener {
        void onItemClick(View view, int position);
    }

    /**
     * Use this factory rather than the constructor, which leaves activity null and itemSize 0.
     * Swatch size is the screen width in pixels minus 32, divided by 6 with integer division, so a
     * 1080 px screen gives 174 px.
     */
    public static ColorMosaicAdapter create(Activity activity) {
        ColorMosaicAdapter adapter = new ColorMosaicAdapter();
        adapter.activity = activity;
        int screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        adapter.itemSize = (screenWidth - 32) / 6;
        return adapter;
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        int rgb = Constant.mosaicColors[position];
        holder.swatch.setBackgroundColor(rgb);
        // The tag stores the position that onClick reads back, since one listener serves every
        // swatch.
        holder.itemView.setTag(position);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        //根据屏幕宽度设置每个色块的size大小
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(this);
        return new ColorHolder(imageView);
    }

    @Override
    public int getItemCount() {
        return Constant.mosaicColors.length;
    }

    @Override
    public void onClick(View v) {
        // The listener is called with no null check, so setOnItemClickListener must run before any
        // swatch can be tapped.
        itemClickListener.onItemClick(v,(int)v.getTag());
    }

    public void setOnItemClickListener(OnViewItemListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    class ColorHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        public ColorHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView;
        }
    }
}
