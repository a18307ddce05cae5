/*
 * Stores the FM channel list in the local database and sends FM commands to the device through
 * SppService.writeAsync, with each command built by CmdManager. saveChannels replaces the stored
 * list on the io scheduler: it reads the current rows with loadChannels, clears the table when any
 * exist, then writes one FMChannel per entry of the event.
 */
package com.dormetec.Dormetec.fm.control;

import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.utils.DbUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

public class FmChannelHelper {
    public static void saveChannels(final FmChannelList list) {
        // observeOn moves the consumer onto the io scheduler, so the database read, delete and
        // writes run off the calling thread.
        Observable.just(list).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<FmChannelList>() {
            @Override
            public void accept(FmChannelList fmChannelList) throws Exception {
                List<FMChannel> channels = FmChannelHelper.loadChannels();
                // loadChannels turns an empty result into null, so both checks are needed before
                // the delete.
                if (channels != null && channels.size() > 0) {
                    DbUtils.deleteFmChannels("dibot_db", 20);
                }
                // Each entry is copied into a new FMChannel with only its number and fav flag.
                for (int i = 0; i < list.getChannels().size(); i++) {
                    DbUtils.saveRecord("dibot_db", 20, new FMChannel(list.getChannels().get(i).number, list.getChannels().get(i).fav));
                }
            }
        });
    }

    public static void playFrequency(float frequency) {
        SppService.getInstance().writeAsync(CmdManager.getFmPlayCmd(true));
        SppService.getInstance().writeAsync(CmdManager.getFmFrequencyCmd(frequency));
    }

    public static void seek() {
        SppService.getInstance().writeAsync(CmdManager.getFmSeekCmd());
    }

    public static void requestFmState() {
        SppService.getInstance().writeAsync(CmdManager.getFmStateCmd());
    }

    public static List<FMChannel> loadChannels() {
        List<FMChannel> findWhere = DbUtils.findWhere("dibot_db", 20, FMChannel.class, "1", "1");
        // Callers must test for null rather than for an empty list.
        if (findWhere == null || findWhere.size() <= 0) {
            return null;
        }
        return findWhere;
    }

    public static void sendChannel(float frequency, boolean fav, int i) {
        SppService.getInstance().writeAsync(CmdManager.getFmChannelCmd(frequency, fav));
    }
}
