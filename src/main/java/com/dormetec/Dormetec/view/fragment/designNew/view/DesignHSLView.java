package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The panel that shifts the current layer's colours: hue (-180 to 180 degrees), saturation and
 * lightness (-100 to 100 percent), one slider each.
 */
public class DesignHSLView extends LinearLayout {

    private final SeekBar hueBar, saturationBar, lightnessBar;

    public DesignHSLView(Context context) {
        this(context, null);
    }

    public DesignHSLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hueBar = addBar(context, 360);
        saturationBar = addBar(context, 200);
        lightnessBar = addBar(context, 200);
    }

    private SeekBar addBar(Context context, int max) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setHsl(int hue, int saturation, int lightness) {
        hueBar.setProgress(hue + 180);
        saturationBar.setProgress(saturation + 100);
        lightnessBar.setProgress(lightness + 100);
    }
}
