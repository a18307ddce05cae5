package com.dormetec.Dormetec.event.group;

/** Upload progress (0 to 1) of a picture or video sent to a group chat. */
public class ProgressEvent {
    public String groupId;
    public float progress;

    public ProgressEvent(String groupId, float progress) {
        this.groupId = groupId;
        this.progress = progress;
    }
}
