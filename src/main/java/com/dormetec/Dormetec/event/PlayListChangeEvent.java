package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlayListChangeEvent {
    public int type;
    public boolean playId;
    public int value;
    public String text;
    public int coverFileId;
    public Object value2;

    public PlayListChangeEvent() {
    }

    public PlayListChangeEvent(boolean playId, int type, String text) {
        this.playId = playId;
        this.type = type;
        this.text = text;
    }

    public PlayListChangeEvent(boolean playId, int type, int coverFileId) {
        this.playId = playId;
        this.type = type;
        this.coverFileId = coverFileId;
    }

    public PlayListChangeEvent(int type, int value, String text) {
        this.type = type;
        this.value = value;
        this.text = text;
    }

    public PlayListChangeEvent(int type, int value, Object value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    public int getType() {
        return type;
    }

    public boolean getPlayId() {
        return playId;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
