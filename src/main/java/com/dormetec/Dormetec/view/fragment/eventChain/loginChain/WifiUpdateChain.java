/*
 * Login-chain step that runs the Wi-Fi device update check on the current BaseActivity without a
 * loading dialog, then passes the event on once it finishes.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

public class WifiUpdateChain extends EventChainHandle {
    @Override
    public void handle(Object event) {
        BaseActivity activity = (BaseActivity) event;
        WifiDeviceUpdateModel.getInstance().startUpdate(activity, false, () -> passToNext(event));
    }
}
