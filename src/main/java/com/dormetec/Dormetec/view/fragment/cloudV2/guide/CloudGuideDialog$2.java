package com.dormetec.Dormetec.view.fragment.cloudV2.guide;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

/**
 * Shows dialog on the activity's fragment manager under the tag "MedalDialog". The emitted value
 * is ignored.
 */
class CloudGuideDialog$2 implements Consumer {
    CloudGuideDialog dialog;
    FragmentActivity activity;

    public void showMedalDialog(Integer aLong) {
        this.dialog.show(this.activity.getSupportFragmentManager(), "MedalDialog");
    }

    @Override
    public void accept(Object o) {
        // Throws ClassCastException if the emitted value is not an Integer.
        showMedalDialog((Integer) o);
    }
}
