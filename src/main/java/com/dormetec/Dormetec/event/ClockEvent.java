/*
 * Builds clock change notices through static factories that chain together. The three-argument and
 * parent variants extend create, while renamed and changed start from clockDeleted and then
 * overwrite type. Subscribers branch on type, which getAction and setAction expose as the same
 * field, so setting either one replaces the other.
 */
package com.dormetec.Dormetec.event;

/**
 * A clock (dial, album) was added, deleted, renamed or got a new picture. Type (also read as
 * action): 1 added with flag 1, 5 added with flag 0, 2 deleted, 3 renamed, 4 picture changed.
 */
public class ClockEvent {
    public int type;
    public int clockId;
    public String clockName;
    public String newName;
    public String imagePixelId;
    public String imageId;
    public int from;
    public boolean withParent;
    public boolean error;
    public boolean failed;

    /**
     * Any flag other than 1 gives type 5, so flag 0 or flag 2 both yield 5. The field from stays 0
     * because this factory does not set it.
     */
    public static ClockEvent create(int clockId, int flag) {
        ClockEvent event = new ClockEvent();
        event.type = flag == 1 ? 1 : 5;
        event.clockId = clockId;
        return event;
    }

    public static ClockEvent create(int clockId, String clockName, String imagePixelId, int flag) {
        ClockEvent event = create(clockId, flag);
        event.clockName = clockName;
        event.imagePixelId = imagePixelId;
        return event;
    }

    /**
     * Same as the four-argument create, with withParent set to true; type is still derived from
     * flag.
     */
    public static ClockEvent createWithParent(int clockId, String clockName, String imagePixelId, int flag) {
        ClockEvent event = create(clockId, clockName, imagePixelId, flag);
        event.withParent = true;
        return event;
    }

    public static ClockEvent clockDeleted(int clockId, int from) {
        ClockEvent event = new ClockEvent();
        event.type = 2;
        event.clockId = clockId;
        event.from = from;
        return event;
    }

    /**
     * Reuses clockDeleted for clockId and from, then replaces type 2 with 3. It writes the new
     * name into both newName and clockName, so readers of either getter see it.
     */
    public static ClockEvent clockRenamed(int clockId, String newName, int from) {
        ClockEvent event = clockDeleted(clockId, from);
        event.type = 3;
        event.newName = newName;
        event.clockName = newName;
        return event;
    }

    /**
     * Type 4 carries only clockId and from; the names and image ids stay null.
     */
    public static ClockEvent clockChanged(int clockId, int from) {
        ClockEvent event = clockDeleted(clockId, from);
        event.type = 4;
        return event;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return type;
    }

    public void setAction(int action) {
        this.type = action;
    }

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public String getClockName() {
        return clockName;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public String getNewName() {
        return newName;
    }

    public String getImagePixelId() {
        return imagePixelId;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFailed() {
        return failed;
    }
}
