package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FollowStateEvent {
    public int userId;
    public boolean isFollow;

    public int getUserId() {
        return userId;
    }

    public boolean getIsFollow() {
        return isFollow;
    }
}
