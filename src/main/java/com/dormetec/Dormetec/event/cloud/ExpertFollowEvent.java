/*
 * Carries a follow flag and a follow count, both fixed at construction, and adds a readable
 * toString.
 */
package com.dormetec.Dormetec.event.cloud;

public class ExpertFollowEvent {
    private boolean follow;
    private int followCount;

    public ExpertFollowEvent(boolean follow, int followCount) {
        this.follow = follow;
        this.followCount = followCount;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public boolean isFollow() {
        return this.follow;
    }

    /**
     * The label differs from the class name; for example new ExpertFollowEvent(true, 3) prints
     * CloudExpertFollowEvent{isFollow=true, followCnt=3}.
     */
    @Override
    public String toString() {
        return "CloudExpertFollowEvent{isFollow=" + this.follow + ", followCnt=" + this.followCount + '}';
    }
}
