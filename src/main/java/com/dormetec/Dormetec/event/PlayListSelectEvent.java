package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlayListSelectEvent {
    public boolean playName;
    public boolean playId;
    public String name;

    public PlayListSelectEvent(boolean playId, String name) {
        this.playId = playId;
        this.name = name;
    }

    public boolean getPlayName() {
        return playName;
    }

    public boolean getPlayId() {
        return playId;
    }
}
