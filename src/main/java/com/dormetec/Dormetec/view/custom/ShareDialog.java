package com.dormetec.Dormetec.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.bean.cloud.ShareItemBean;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.List;

/**
 * A panel at the bottom of the screen with a title and one button (icon over text) for each
 * way to share; a button's tag is its position in the list handed in.
 */
public class ShareDialog {
    private final Dialog dialog;
    private final TextView titleView;

    public ShareDialog(Activity activity, List<ShareItemBean> items, View.OnClickListener onItemClick) {
        dialog = new Dialog(activity);
        int padding = DensityUtil2.dp2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < items.size(); i++) {
            TextView button = new TextView(activity);
            button.setText(items.get(i).text);
            button.setTextColor(Color.DKGRAY);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            if (items.get(i).imageView != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, items.get(i).imageView, 0, 0);
            }
            button.setTag(i);
            button.setOnClickListener(onItemClick);
            row.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        root.addView(scroll);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
    }

    public ShareDialog builder() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
