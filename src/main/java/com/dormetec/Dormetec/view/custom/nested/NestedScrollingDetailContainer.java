package com.dormetec.Dormetec.view.custom.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A detail page's column: the web content and the comment list below it, one after the other;
 * the page scrolls it back to the top with scrollTo.
 */
public class NestedScrollingDetailContainer extends LinearLayout {

    public NestedScrollingDetailContainer(Context context) {
        this(context, null);
    }

    public NestedScrollingDetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
