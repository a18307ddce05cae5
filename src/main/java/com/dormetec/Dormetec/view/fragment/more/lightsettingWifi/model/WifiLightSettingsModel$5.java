package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import o7.e_2;

/**
 * Error handler for the logo request; failures are dropped silently.
 */
class WifiLightSettingsModel$5 implements e_2<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
