package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.view.View;

/**
 * Click listener with an empty body, so clicks do nothing.
 */
class CloudViewMode$1 implements View.OnClickListener {
    CloudViewMode$1() {
    }

    @Override
    public void onClick(View v) {
    }
}
