package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import io.reactivex.functions.Consumer;

/**
 * Error handler for the startup text request; errors are ignored.
 */
class WifiLightSettingsModel$7 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
