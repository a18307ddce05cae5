package com.dormetec.Dormetec.view.fragment.eSport.model;

/**
 * The e-sport light settings: effect, brightness, sound answer, and the colour (colorMode 1 is
 * automatic). Sent with CmdManager.sendEqualizerSettings; the device's reply is posted sticky.
 */
public class EqualizerSettings {
    public int effectIndex;
    public int brightness;
    public int audioAnswer;
    public int colorMode;
    public int red;
    public int green;
    public int blue;
}
