/*
 * Receives a page's inflated layout and the controller, so views can be wired to it.
 */
package com.dormetec.Dormetec.utils.guide.listener;

import android.view.View;

import com.dormetec.Dormetec.utils.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
