// Stand-in for BaseRecyclerViewAdapterHelper 2.x's default load-more row, built in code: three lines of text.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public int getLayoutId() {
        // Returns 0 in this stub, unlike the library's SimpleLoadMoreView, which returns its
        // bundled layout resource; here the row comes from createView instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addText(row, LOADING_ID, "Loading…");
        addText(row, FAIL_ID, "Loading failed, tap to retry");
        addText(row, END_ID, "No more data");
        return row;
    }

    private static void addText(FrameLayout row, int id, String text) {
        TextView view = new TextView(row.getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * row.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        row.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
