package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class TagFollowEvent {
    public String tagName;
    public int followState;

    public TagFollowEvent(int followState, String tagName) {
        this.followState = followState;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public int getIsFollow() {
        return followState;
    }
}
