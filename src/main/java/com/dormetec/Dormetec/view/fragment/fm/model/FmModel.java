/*
 * Sends FM radio commands to the device and checks whether a tuning step stays inside a band's
 * limits. Every send method builds its command with CmdManager and passes it to the
 * BluetoothManager3 singleton; only checkFmValue and its two band lookups work locally.
 */
package com.dormetec.Dormetec.view.fragment.fm.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc.WORK_MODE;

public class FmModel {
    /**
     * Reads the displayed frequency, moves it one step of 0.10000000149011612 up or down, and
     * reports whether the result lies within the band's inclusive min..max limits. Empty text
     * gives false, and non-numeric text makes Double.parseDouble throw NumberFormatException.
     * Example: band 0 with "100.0" and increase gives about 100.1, inside 87..108, so true; band 1
     * with "91.0" and increase gives about 91.1, above 91, so false.
     */
    public static boolean checkFmValue(int band, TextView textView, boolean increase) {
        String charSequence = textView.getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            return false;
        }
        int minFrequency = getMinFrequency(band);
        int maxFrequency = getMaxFrequency(band);
        double floatValue = Double.parseDouble(charSequence);
        System.out.println("checkFmValue  " + minFrequency + "   " + maxFrequency + "  " + floatValue + "  " + increase);
        if (increase) {
            double increased = floatValue + 0.10000000149011612;
            if (increased < minFrequency || increased > maxFrequency) {
                return false;
            }
            return true;
        }
        double decreased = floatValue - 0.10000000149011612;
        if (decreased < minFrequency || decreased > maxFrequency) {
            return false;
        }
        return true;
    }

    /**
     * Upper limit per band: 0 and 2 give 108, 1 gives 91, and any other value gives 76.
     */
    private static int getMaxFrequency(int band) {
        if (band == 0) {
            return 108;
        }
        if (band == 1) {
            return 91;
        }
        if (band == 2) {
            return 108;
        }
        return 76;
    }

    /**
     * Lower limit per band: 0 gives 87, 1 and 2 give 76, and any other value gives 65, so band 2
     * spans 76..108 together with getMaxFrequency.
     */
    private static int getMinFrequency(int band) {
        if (band == 0) {
            return 87;
        }
        if (band == 1) {
            return 76;
        }
        if (band == 2) {
            return 76;
        }
        return 65;
    }

    public static void sendFmQuery() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmQueryCmd());
    }

    public static void sendFmSearch() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmSearchCmd());
    }

    public static void sendFmChannelQueries() {
        // Sends the channel, state and list queries back to back, in that order.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmChannelQueryCmd());
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmStateQueryCmd());
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmListQueryCmd());
    }

    public static void sendFmInit() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmInitCmd());
    }

    public static void setFmFrequency(double frequency) {
        // Narrows the double to float for CmdManager, so any precision beyond float is dropped.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmFrequencyCmd((float) frequency));
    }

    public static void sendFmChannel(FMChannel fMChannel) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmChannelCmd(fMChannel.number, fMChannel.fav));
    }

    public static void sendFmVolume(byte volume) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmVolumeCmd(volume));
    }

    public static void sendFmPlay(boolean play) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmPlayCmd(play));
    }

    public static void sendFmMute(boolean mute) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmMuteCmd(mute));
    }

    public static void sendFmChannelIndex(int index) {
        // The cast keeps only the low 8 bits, so an index above 127 arrives negative; for example,
        // 200 becomes -56.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmChannelIndexCmd((byte) index));
    }

    public static void switchToFmMode() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getWorkModeCmd(WORK_MODE.SPP_DEFINE_MODE_FM));
    }

    public static void switchToBtMode() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getWorkModeCmd(WORK_MODE.SPP_DEFINE_MODE_BT));
    }
}
