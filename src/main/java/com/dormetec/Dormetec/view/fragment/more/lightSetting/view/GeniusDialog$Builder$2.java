package com.dormetec.Dormetec.view.fragment.more.lightSetting.view;

import android.view.View;

class GeniusDialog$Builder$2 implements View.OnClickListener {
    View.OnClickListener listener;
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$2(GeniusDialog.Builder builder, View.OnClickListener onClickListener) {
        this.builder = builder;
        this.listener = onClickListener;
    }

    /**
     * The optional listener runs first, and the dialog is dismissed even when none was set.
     */
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        this.builder.dialog.dismiss();
    }
}
