package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.view.View;

class LedMultiDialog$2 implements View.OnClickListener {
    final LedMultiDialog.ILedPositiveListener positiveListener;
    final LedMultiDialog owner;

    LedMultiDialog$2(LedMultiDialog owner, LedMultiDialog.ILedPositiveListener positiveListener) {
        this.owner = owner;
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        // Same rule as the other button: report the current index if a listener is set, then
        // always dismiss.
        if (positiveListener != null) {
            positiveListener .onPositive(owner.getSelectedIndex());
        }
        owner.getDialog().dismiss();
    }
}
