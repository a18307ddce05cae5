package com.dormetec.Dormetec.view.fragment.eSport.model;

/**
 * The device's sound equaliser: the chosen preset and ten band gains from -100 to 100. Sent with
 * CmdManager.sendEqualizerInfo; the device's reply is posted on EventBus in this form.
 */
public class EqualizerInfo {
    public int preset;
    public int[] bands = new int[10];
}
