/*
 * Ten parallel arrays, one entry per alarm slot, where index i in every array describes the same
 * alarm; parseAlarms fills them and passes the object on.
 */
package com.dormetec.Dormetec.bluetooth.alarm;

import java.io.Serializable;

public class AlarmGetInfo implements Serializable {
    public boolean[] on_off = new boolean[10];
    public byte[] hour = new byte[10];
    public byte[] minuter = new byte[10];
    public byte[] week = new byte[10];
    public byte[] mode = new byte[10];
    public byte[] trigger_mode = new byte[10];
    public float[] fm_freq = new float[10];
    public byte[] volume = new byte[10];
    /**
     * parseAlarms never sets color or speed, so color keeps -256 in every slot and speed keeps 0;
     * picData and picName stay null.
     */
    public int[] color = new int[]{-256, -256, -256, -256, -256, -256, -256, -256, -256, -256};
    public int[] speed = new int[10];
    public String[] picData = new String[10];
    public String[] picName = new String[10];

    public AlarmGetInfo() {
    }
}
