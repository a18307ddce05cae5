/*
 * Moves FM channel data between local storage and the Bluetooth device. saveChannels deletes the
 * stored FMChannel rows and saves the given list on an RxJava io thread, and loadChannels reads
 * the rows back. The other methods each build a command with CmdManager and send it through the
 * BluetoothManager3 singleton.
 */
package com.dormetec.Dormetec.view.fragment.fm.model;

import com.dormetec.Dormetec.event.fm2.FmChannelList;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;

import java.util.List;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

public class FmChannelModel {
    public static void saveChannels(FmChannelList fmChannelList) {
        // observeOn(Schedulers.io()) moves the delete and the inserts off the caller's thread, so
        // saveChannels returns before the rows are written, and a loadChannels call made right
        // after may still see the old rows.
        Observable.just(fmChannelList).observeOn(Schedulers.io()).subscribe(new Consumer() {
            public void save(FmChannelList fmChannelList) {
                List saved = DbUtils.findWhere("dibot_db", 45, FMChannel.class, "1", "1");
                // Deletes only when the lookup found rows; each channel is then saved as a new
                // FMChannel built from its number and fav.
                if (saved != null && saved.size() > 0) {
                    DbUtils.deleteFmChannels("dibot_db", 45);
                }
                for (int i = 0; i < fmChannelList.getChannels().size(); i++) {
                    DbUtils.saveRecord("dibot_db", 45, new FMChannel(fmChannelList.getChannels().get(i).number, fmChannelList.getChannels().get(i).fav));
                }
            }

            @Override
            public void accept(Object o) {
                save((FmChannelList) o);
            }
        });
    }

    public static List<FMChannel> loadChannels() {
        // Returns null, not an empty list, when nothing is stored, so callers must null-check the
        // result.
        List<FMChannel> channels = DbUtils.findWhere("dibot_db", 45, FMChannel.class, "1", "1");
        if (channels == null || channels.size() <= 0) {
            return null;
        }
        return channels;
    }

    public static void setFmFrequency(float frequency) {
        // The play-on command goes out before the frequency command; keep this order when changing
        // either step.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmPlayCmd(true));
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmFrequencyCmd(frequency));
    }

    public static void requestFmStatus() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmStatusCmd());
    }

    public static void sendFmFrequencyFav(float frequency, boolean fav, int index) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmChannelCmd(frequency, fav));
    }

    public static void sendFmQuery() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getFmQueryCmd());
    }
}
