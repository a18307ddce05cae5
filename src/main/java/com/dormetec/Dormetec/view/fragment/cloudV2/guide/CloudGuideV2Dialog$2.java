package com.dormetec.Dormetec.view.fragment.cloudV2.guide;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

/**
 * Shows dialog under the tag "MedalDialog" and ignores the emitted value.
 */
class CloudGuideV2Dialog$2 implements Consumer {
    CloudGuideV2Dialog dialog;
    FragmentActivity activity;

    public void showMedalDialog(Integer aLong) {
        this.dialog.show(this.activity.getSupportFragmentManager(), "MedalDialog");
    }

    @Override
    public void accept(Object o) {
        // A value that is not an Integer throws ClassCastException.
        showMedalDialog((Integer) o);
    }
}
