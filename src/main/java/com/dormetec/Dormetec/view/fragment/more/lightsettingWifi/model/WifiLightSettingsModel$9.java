package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import io.reactivex.functions.Consumer;

/**
 * Error handler for the notification sound request; errors are discarded.
 */
class WifiLightSettingsModel$9 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
