/*
 * Carries a like count, a fans count and a follow flag as one value; the constructor takes likes
 * first, then fans, then the flag, and each getter returns its value unchanged.
 */
package com.dormetec.Dormetec.event.cloud;

public class CloudCountState {
    private int fansCount;
    private boolean isFollow;
    private int likeCount;

    public CloudCountState(int likeCount, int fansCount, boolean isFollow) {
        this.likeCount = likeCount;
        this.fansCount = fansCount;
        this.isFollow = isFollow;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public boolean isFollow() {
        return this.isFollow;
    }
}
