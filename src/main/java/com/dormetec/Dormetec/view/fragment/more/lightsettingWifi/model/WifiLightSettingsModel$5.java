package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import io.reactivex.functions.Consumer;

/**
 * Error handler for the logo request; failures are dropped silently.
 */
class WifiLightSettingsModel$5 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
