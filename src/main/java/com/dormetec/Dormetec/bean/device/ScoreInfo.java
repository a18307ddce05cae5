/*
 * Plain holder for two score counts and an on/off flag, with no persistence mapping.
 */
package com.dormetec.Dormetec.bean.device;

public class ScoreInfo {
    public int blue_score;
    public boolean on_off;
    public int red_score;
}
