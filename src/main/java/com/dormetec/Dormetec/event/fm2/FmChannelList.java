/*
 * Holds the FM channels gathered so far, a running count in current, and a loaded flag. FmManager
 * fills it and posts it as a sticky event.
 */
package com.dormetec.Dormetec.event.fm2;

import com.dormetec.Dormetec.bean.fm.FMChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FmChannelList {
    public int current;
    public ArrayList<FMChannel> channels;
    public boolean loaded = false;
    /** True while a device search is still adding channels; pages wait for it to end. */
    public boolean searching;

    /**
     * Builds a new list of channels whose fav flag is set. It returns an empty list when channels
     * is null, so callers never get null.
     */
    public List<FMChannel> getFavorites() {
        ArrayList<FMChannel> data = new ArrayList();
        if (this.channels != null) {
            Iterator<FMChannel> it = this.channels.iterator();
            while (it.hasNext()) {
                FMChannel channel = it.next();
                if (channel.fav) {
                    data.add(channel);
                }
            }
        }
        return data;
    }

    /**
     * Creates the backing list on first call, so later calls and callers share one list.
     */
    public ArrayList<FMChannel> getChannels() {
        if (this.channels == null) {
            this.channels = new ArrayList();
        }
        return this.channels;
    }
}
