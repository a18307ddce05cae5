package com.dormetec.Dormetec.view.fragment.light.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of the light and clock brightness pages.
 */
public class LightAppCompatSeekBar extends AppCompatSeekBar {

    public LightAppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
