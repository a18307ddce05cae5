package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.view.View;
import android.widget.TextView;

class LedMultiDialog$3 implements View.OnClickListener {
    final int index;
    final LedMultiDialog owner;
    final TextView textView;

    LedMultiDialog$3(LedMultiDialog owner, int index, TextView textView) {
        this.owner = owner;
        this.index = index;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        ((TextView) owner.getItems().get(owner.getSelectedIndex())).setTextColor(owner.getNormalColor());
        owner.setSelectedIndex(index);
        textView.setTextColor(owner.getSelectedColor());
    }
}
