// Stand-in for RongCloud's ReceivedProfile: how many messages are still to come in a batch.
package io.rong.imlib.model;

public class ReceivedProfile {

    private final int left;

    public ReceivedProfile(int left) {
        this.left = left;
    }

    public int getLeft() {
        return left;
    }
}
