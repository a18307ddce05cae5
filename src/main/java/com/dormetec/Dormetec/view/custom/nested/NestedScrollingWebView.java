package com.dormetec.Dormetec.view.custom.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web part of a detail page: a WebView that takes part in nested scrolling with its container. */
public class NestedScrollingWebView extends WebView {

    public NestedScrollingWebView(Context context) {
        this(context, null);
    }

    public NestedScrollingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
