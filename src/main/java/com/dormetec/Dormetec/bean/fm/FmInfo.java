/*
 * Plain in-memory radio state with no table mapping; starts at frequency 0, volume 5 and off.
 */
package com.dormetec.Dormetec.bean.fm;

public class FmInfo {
    public float current_freq = 0.0f;
    public int vol = 5;
    public boolean status = false;
}
