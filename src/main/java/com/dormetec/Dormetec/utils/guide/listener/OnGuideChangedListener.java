/*
 * Told when the guide layer is added to the window and when it is removed.
 */
package com.dormetec.Dormetec.utils.guide.listener;

import com.dormetec.Dormetec.utils.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
