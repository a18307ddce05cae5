package com.dormetec.Dormetec.view.fragment.photoWifi;

/**
 * Hands on the slide theme picked on WifiPhotoSlideThemeFragment: its name and its index, which
 * is the theme type sent to the device.
 */
public interface OnSelectSlideThemeListener {
    void onSelect(String name, int type);
}
