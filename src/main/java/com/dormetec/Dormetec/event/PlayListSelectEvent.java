package com.dormetec.Dormetec.event;

/** Event posted on EventBus when a play list is picked: its id and name. */
public class PlayListSelectEvent {
    public int playId;
    public String playName;

    public PlayListSelectEvent(int playId, String playName) {
        this.playId = playId;
        this.playName = playName;
    }

    public String getPlayName() {
        return playName;
    }

    public int getPlayId() {
        return playId;
    }
}
