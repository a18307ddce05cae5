/*
 * Provides a seek bar whose progress indexes a color table sampled from a gradient bitmap.
 * loadColorsFromBitmap reads one color per pixel column and sets the maximum to the bitmap width,
 * so every progress step maps to a pixel. getColorAt turns a progress into a color, and
 * findPositionOfColor turns a color back into a progress. Only the constructor that takes an
 * AttributeSet, which layout inflation uses, loads the table. With the other constructors,
 * loadColorsFromBitmap must be called before the lookups.
 */
package com.dormetec.Dormetec.view.fragment.sleep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dormetec.Dormetec.R;

public class ColorLineBar extends AppCompatSeekBar {
    public int gradientResId = R.drawable.shape_sleep_pixoo_color_bar;
    private int[] pixelColors;
    public int thumbResId = R.drawable.shape_pixoo_color_bar_thumb;
    private BitmapDrawable drawable;

    public ColorLineBar(Context context) {
        super(context);
    }

    public ColorLineBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadColorsFromBitmap();
    }

    public ColorLineBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public int getColorAt(int position) {
        // The maximum equals the width, so progress can land one past the last index. For a width
        // of 300, progress 300 is clamped to index 299.
        return this.pixelColors[position > this.pixelColors.length - 1 ? this.pixelColors.length - 1 : position];
    }

    public void loadColorsFromBitmap() {
        // The gradient resource must be a BitmapDrawable for this cast. Setting gradientResId
        // before calling this method changes which gradient is sampled.
        this.drawable = (BitmapDrawable) getResources().getDrawable(this.gradientResId);
        Bitmap bitmap = this.drawable.getBitmap();
        this.pixelColors = new int[bitmap.getWidth()];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight() / 2;
        // sample the middle pixel row of the gradient, one color per progress step
        for (int i = 0; i < width; i++) {
            this.pixelColors[i] = bitmap.getPixel(i, height);
        }
        // Progress then runs from 0 to the width, one step per sampled column plus the clamped
        // end.
        setMax(bitmap.getWidth());
    }

    /**
     * Scans from the left and returns the first column whose color equals the given ARGB value. It
     * returns 0 when nothing matches, so an unknown color puts the thumb at the start.
     */
    public double findPositionOfColor(int color) {
        for (int i = 0; i < this.pixelColors.length; i++) {
            if (this.pixelColors[i] == color) {
                return i;
            }
        }
        return 0.0d;
    }
}
