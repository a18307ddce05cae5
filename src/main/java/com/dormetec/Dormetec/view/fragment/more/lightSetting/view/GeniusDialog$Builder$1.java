package com.dormetec.Dormetec.view.fragment.more.lightSetting.view;

import android.view.View;

class GeniusDialog$Builder$1 implements View.OnClickListener {
    View.OnClickListener listener;
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$1(GeniusDialog.Builder builder, View.OnClickListener onClickListener) {
        this.builder = builder;
        this.listener = onClickListener;
    }

    /**
     * The caller's listener runs first if one was given, and the dialog is always dismissed.
     */
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        this.builder.dialog.dismiss();
    }
}
