/*
 * Holds clock picture details that a poster fills through setters before posting; subscribers read
 * some of them back through getters. Here type and action are separate fields, unlike ClockEvent
 * where action aliases type, so setting one leaves the other unchanged.
 */
package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockImageInfo {
    public int mode;
    public int clockType;
    public String fileId;
    public int clockId;
    public int type;
    public String clockName;
    public String coverPixelFileId;
    public String imagePixelId;
    public String newName;
    /**
     * This field is independent of type; getAction returns only what setAction stored, which is 0
     * by default.
     */
    public int action;

    public ClockImageInfo() {
    }

    public int getType() {
        return type;
    }

    public int getClockId() {
        return clockId;
    }

    public String getImagePixelId() {
        return imagePixelId;
    }

    public String getClockName() {
        return clockName;
    }

    public int getClockType() {
        return clockType;
    }

    public String getNewName() {
        return newName;
    }

    public int getAction() {
        return action;
    }

    /**
     * mode, fileId and coverPixelFileId have setters but no getters, so readers must use the
     * public fields.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public void setCoverPixelFileId(String coverPixelFileId) {
        this.coverPixelFileId = coverPixelFileId;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
