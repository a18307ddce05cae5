package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FollowEvent {
    public int userId;
    public boolean isFollow;
    public int followFlag;

    public FollowEvent(boolean isFollow, int userId) {
        this.isFollow = isFollow;
        this.userId = userId;
    }

    public FollowEvent(int userId, int followFlag) {
        this.userId = userId;
        this.followFlag = followFlag;
    }

    public int getUserId() {
        return userId;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    public int getFollowFlag() {
        return followFlag;
    }
}
