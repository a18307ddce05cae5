package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import o7.e_2;

/**
 * Error handler for the notification sound request; errors are discarded.
 */
class WifiLightSettingsModel$9 implements e_2<Throwable> {

    @Override
    public void accept(Throwable throwable) {
    }
}
