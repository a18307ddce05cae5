/*
 * Assembles FM channel packets into one shared FmChannelList and keeps one shared FmInfo,
 * publishing both through the default EventBus. Both objects live in static fields, are created
 * lazily, and are reused by every call. Channel lists span several packets: packet number 1 resets
 * the list and the final packet publishes it.
 */
package com.dormetec.Dormetec.fm2;

import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bean.fm.FmInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.fm.FmStoppedHolder;
import com.dormetec.Dormetec.event.fm.StatusHolder;

public class FmManager {
    private static FmChannelList channelList;
    private static FmInfo fmInfo;

    // Layout: [0] last packet number, [1] packet number, [2] channel count,
    // then per channel a favourite flag and two bytes of frequency
    public static void parseChannelData(byte[] byteArray) {
        // With fewer than three bytes there is no header, so the call does nothing.
        if (byteArray == null || byteArray.length < 3) {
            return;
        }
        // The count byte is read signed, so values above 127 parse no channels. Counts beyond the
        // bytes present are clamped: 11 bytes hold (11-3)/3 = 2 records, so a count of 5 becomes
        // 2.
        int fm_count = byteArray[2];
        int available = (byteArray.length - 3) / 3;
        if (fm_count > available) {
            fm_count = available;
        }
        // Packet number 1 starts a new transfer, discarding the previous count and channels.
        if (byteArray[1] == (byte) 1) {
            getChannelList().current = 0;
            getChannelList().channels.clear();
        }
        int index = 3;
        for (int i = 0; i < fm_count; i++) {
            FMChannel channel = new FMChannel(0.0f, false);
            int lowByteIndex = index + 1;
            if (byteArray[index] == (byte) 1) {
                channel.fav = true;
            } else {
                channel.fav = false;
            }
            index = lowByteIndex + 1;
            // Each record holds a flag, then a low and a high byte, both read signed. For example,
            // low 5 and high 10 give (5 + 1000)/10 = 100.5.
            channel.number = ((float) (byteArray[lowByteIndex] + (byteArray[index] * 100))) / 10.0f;
            getChannelList().channels.add(channel);
            getChannelList().current++;
            // Steps past the high byte so index lands on the next record's flag.
            index++;
        }
        // Publishes only when this packet's number equals the last-packet number and at least one
        // channel exists. The posted object is the shared list itself.
        if (byteArray[1] == byteArray[0] && getChannelList().current != 0) {
            EventBus.getDefault().postSticky(getChannelList());
        }
    }

    public static void setFrequency(float freq) {
        getFmInfo().current_freq = freq;
        // Sticky, so subscribers registering later still get the latest FmInfo.
        EventBus.getDefault().postSticky(getFmInfo());
    }

    public static void postPlayState(boolean isPlay) {
        StatusHolder statusHolder = new StatusHolder();
        FmStoppedHolder otherHolder = new FmStoppedHolder();
        if (isPlay) {
            EventBus.getDefault().postSticky(statusHolder);
            // The FM pages show the search progress from this and query the channels found.
            com.dormetec.Dormetec.event.FmSearchStartEvent searchStart = new com.dormetec.Dormetec.event.FmSearchStartEvent();
            searchStart.started = true;
            searchStart.flag = true;
            EventBus.getDefault().post(searchStart);
            return;
        }
        // Sticky events are kept per class, so this does not replace an earlier sticky
        // StatusHolder.
        EventBus.getDefault().postSticky(otherHolder);
        EventBus.getDefault().post(new com.dormetec.Dormetec.event.FmSearchStopEvent());
    }

    public static void setVolume(byte volume) {
        getFmInfo().vol = volume;
        EventBus.getDefault().postSticky(getFmInfo());
    }

    public static void setStatus(boolean status) {
        getFmInfo().status = status;
        // Plain post, unlike the other setters: only subscribers registered now receive it.
        EventBus.getDefault().post(getFmInfo());
    }

    private static FmInfo getFmInfo() {
        if (fmInfo == null) {
            fmInfo = new FmInfo();
        }
        return fmInfo;
    }

    private static FmChannelList getChannelList() {
        if (channelList == null) {
            channelList = new FmChannelList();
            // Starts with an empty list so parseChannelData can clear and add without null checks.
            channelList.channels = new ArrayList();
        }
        return channelList;
    }
}
