// Stand-in for RongCloud's RecallMessageOption: whether a recall also deletes, and for whom.
package io.rong.imlib.model;

public class RecallMessageOption {

    private final boolean isDelete;
    private final boolean isAdmin;
    private final boolean disableNotification;

    public RecallMessageOption(boolean isDelete, boolean isAdmin, boolean disableNotification) {
        this.isDelete = isDelete;
        this.isAdmin = isAdmin;
        this.disableNotification = disableNotification;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
