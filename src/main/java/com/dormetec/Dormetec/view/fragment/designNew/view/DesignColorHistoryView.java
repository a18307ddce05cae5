package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The row of colours picked last, newest first. */
public class DesignColorHistoryView extends LinearLayout {

    private static final int MAX_COLORS = 8;

    public DesignColorHistoryView(Context context) {
        this(context, null);
    }

    public DesignColorHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addColor(int color) {
        // A colour already in the row moves to the front instead of standing twice.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Integer && (Integer) getChildAt(i).getTag() == color) {
                removeViewAt(i);
            }
        }
        View swatch = new View(getContext());
        swatch.setTag(color);
        swatch.setBackgroundColor(color);
        addView(swatch, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (getChildCount() > MAX_COLORS) {
            removeViewAt(MAX_COLORS);
        }
    }
}
