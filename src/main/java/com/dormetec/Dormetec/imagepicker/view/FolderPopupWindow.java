/*
 * Shows a BaseAdapter's rows in a ListView inside a full-screen popup with a dimmed backdrop.
 * Tapping the backdrop dismisses the popup, and item taps go to the listener given to
 * setOnItemClickListener. setMarginTop pads the backdrop's top, so the list starts that far down.
 */
package com.dormetec.Dormetec.imagepicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The picker's folder list, dropped down over the grid below the title bar.
 */
public class FolderPopupWindow extends PopupWindow {

    public interface OnFolderItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    private final FrameLayout root;
    private final ListView listView;

    public FolderPopupWindow(Context context, BaseAdapter adapter) {
        super(context);
        root = new FrameLayout(context);
        // The translucent backdrop fills the window behind the list, and its click listener below
        // is what closes the popup when a tap misses the list.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        listView = new ListView(context);
        listView.setBackgroundColor(Color.parseColor("#2D2E33"));
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        // Full width and height let the backdrop cover the screen, while the list itself only
        // wraps its content inside it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnFolderItemClickListener listener) {
        // Adapts the platform listener to the picker's own interface; calling this again replaces
        // the earlier listener.
        listView.setOnItemClickListener(listener::onItemClick);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /** Keeps the title bar above the list uncovered. */
    public void setMarginTop(int marginTop) {
        root.setPadding(0, marginTop, 0, 0);
    }
}
