package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.view.View;

class LedMultiDialog$1 implements View.OnClickListener {
    final LedMultiDialog.ILedPositiveListener positiveListener;
    final LedMultiDialog owner;

    LedMultiDialog$1(LedMultiDialog owner, LedMultiDialog.ILedPositiveListener positiveListener) {
        this.owner = owner;
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional and receives the index selected at the moment of the tap. The
        // dialog is dismissed either way.
        if (positiveListener != null) {
            positiveListener.onPositive(owner.getSelectedIndex());
        }
        owner.getDialog().dismiss();
    }
}
