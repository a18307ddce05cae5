/*
 * A SeekBar whose position maps to a colour sampled from a gradient drawable. initView reads the
 * middle pixel row of the bar bitmap into mSelectorArray and sets max to the bitmap width, so
 * progress indexes that array. setColor swaps the drawables and samples again.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.dormetec.Dormetec.R;

public class ColorBar extends AppCompatSeekBar {

	public ColorBar(Context context) {
		super(context);
		initView();
	}

	public ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private BitmapDrawable mBitmapDrawable;
	private int[] mSelectorArray;
	public int drawables = R.drawable.color_bar_zhiban;
	public int dots = R.mipmap.ic_drag;

	public ColorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Progress can reach max, one past the last pixel, so it is clamped: width 300 with progress
	 * 300 reads index 299.
	 */
	public int getColor(int seekBar) {
		if (seekBar > mSelectorArray.length - 1) {
			seekBar = mSelectorArray.length - 1;
		}
		return mSelectorArray[seekBar];
	}

	public void initView() {
		mBitmapDrawable = (BitmapDrawable) getResources().getDrawable(drawables);
		Bitmap mBitmap = mBitmapDrawable.getBitmap();
		mSelectorArray = new int[mBitmap.getWidth()];
		for (int i = 0; i < mBitmap.getWidth(); i++) {
			mSelectorArray[i] = mBitmap.getPixel(i, mBitmap.getHeight() / 2);
		}
		setMax(mBitmap.getWidth());
	}

	/** Colour under the thumb. */
	public int getColor() {
		return getColor(getProgress());
	}

	/** Uses another gradient (bar) and thumb, both drawable resources. */
	public void setColor(int bar, int thumb) {
		drawables = bar;
		dots = thumb;
		setProgressDrawable(getResources().getDrawable(bar));
		setThumb(getResources().getDrawable(thumb));
		initView();
	}

	/**
	 * Returns the first index whose sampled colour equals color exactly, else 0, which is also the
	 * result for a match at index 0.
	 */
	public double matchingColor(int color) {
		for (int i = 0; i < mSelectorArray.length; i++) {
			if (mSelectorArray[i] == color) {
				return i;
			}
		}
		return 0;
	}
}
