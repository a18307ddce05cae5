package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import o7.e_2;

/**
 * Error handler for the startup text request; errors are ignored.
 */
class WifiLightSettingsModel$7 implements e_2<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
