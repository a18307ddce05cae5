package com.dormetec.Dormetec.event;

/**
 * A play list changed: its id, what changed (1 removed, 2 name, 3 description, 4 cover, 5 and 6
 * count up and down, 7 hide flag, 8 added) and the new text where the change has one.
 */
public class PlayListChangeEvent {
    public int type;
    public int playId;
    public String text;

    /** Posted by the SD card music page when its list changed as a whole. */
    public PlayListChangeEvent() {
    }

    public PlayListChangeEvent(int playId, int type, String text) {
        this.playId = playId;
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public int getPlayId() {
        return playId;
    }

    public String getText() {
        return text;
    }
}
