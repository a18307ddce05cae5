/*
 * Builds a horizontal strip: an inner row of square layer thumbnails that takes the spare width,
 * followed by a "+" text that calls onAdd. Each thumbnail looks up its own index with indexOfChild
 * when it is touched, so a button inserted or removed later still reports its current position.
 * setLayers rebuilds the row from the host's lists, and addLayer inserts one button and highlights
 * it. selectLayer paints the chosen button's background and clears the rest. The host receives
 * onSelect, onLongPress and onAdd and decides what changes.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of layer buttons beside the drawing board: a thumbnail for each layer of the current
 * frame, the selected one marked, a hidden one dimmed, and a "+" button that adds a layer.
 */
public class DesignLayerButtonView extends LinearLayout {

    /** What the host does on the row's gestures. */
    public interface ILayerInterface {
        void onAdd();

        void onLongPress(int cur);

        void onSelect(int cur);
    }

    private final LinearLayout layerRow;
    private ILayerInterface layerInterface;
    private int selected;

    public DesignLayerButtonView(Context context) {
        this(context, null);
    }

    public DesignLayerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        layerRow = new LinearLayout(context);
        // Width 0 with weight 1 lets the row take all the space left of the "+" button.
        addView(layerRow, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(24);
        add.setPadding(24, 0, 24, 0);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layerInterface != null) layerInterface.onAdd();
            }
        });
        addView(add);
    }

    public void setLayerInterface(ILayerInterface layerInterface) {
        this.layerInterface = layerInterface;
    }

    /** One button per layer, bottom layer first; hide marks the hidden ones. */
    public void setLayers(List<Bitmap> thumbs, List<Boolean> hide, int selected) {
        layerRow.removeAllViews();
        // hide needs at least as many entries as thumbs; an empty thumbs list leaves the row
        // empty.
        for (int i = 0; i < thumbs.size(); i++) {
            addLayer(i, thumbs.get(i));
            setLayerVisible(!hide.get(i), i);
        }
        // Needed after the loop because each addLayer call has moved the highlight to the button
        // it just added.
        selectLayer(selected, true);
    }

    /** A button for the layer at index, which becomes the selected one. */
    public void addLayer(int index, Bitmap thumb) {
        ImageView button = new ImageView(getContext());
        button.setImageBitmap(thumb);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setPadding(4, 4, 4, 4);
        // 48 dp converted to pixels, for example 144 px at density 3.0.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        layerRow.addView(button, index, new LayoutParams(size, size));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time so the index stays right after buttons are inserted
                // before this one.
                if (layerInterface != null) layerInterface.onSelect(layerRow.indexOfChild(v));
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (layerInterface != null) layerInterface.onLongPress(layerRow.indexOfChild(v));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        selectLayer(index, true);
    }

    public void updateThumb(int index, Bitmap thumb) {
        ((ImageView) layerRow.getChildAt(index)).setImageBitmap(thumb);
    }

    public void setLayerVisible(boolean visible, int index) {
        layerRow.getChildAt(index).setAlpha(visible ? 1f : 0.3f);
    }

    public void selectLayer(int index, boolean byTap) {
        selected = index;
        // An index that matches no child clears every button's highlight.
        for (int i = 0; i < layerRow.getChildCount(); i++) {
            View child = layerRow.getChildAt(i);
            child.setSelected(i == index);
            child.setBackgroundColor(i == index ? 0xFFFF4081 : 0x00000000);
        }
    }

}
