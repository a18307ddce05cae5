// Stand-in for XRefreshView: a vertical container whose footer (a child that is an IFooterCallBack) shows loading
// when a load is asked for.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshView extends LinearLayout {

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Starts loading more: the footer goes to its refreshing state. */
    public void notifyLoadMore() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IFooterCallBack) {
                ((IFooterCallBack) getChildAt(i)).onStateRefreshing();
            }
        }
    }
}
