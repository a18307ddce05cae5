/*
 * Describes one album entry. The AlbumType, ClockId and ClockName JSON keys map onto lower-camel
 * fields through JSONField names, and a separate isAddType flag sits beside them.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumListItem {
    @JSONField(name = "AlbumType")
    private int albumType;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
    /**
     * Has no JSONField name and starts false; it changes only through setAddType.
     */
    private boolean isAddType = false;

    public int getAlbumType() {
        return this.albumType;
    }

    public int getClockId() {
        return this.clockId;
    }

    public String getClockName() {
        return this.clockName;
    }

    public boolean isAddType() {
        return this.isAddType;
    }

    public void setAddType(boolean isAddType) {
        this.isAddType = isAddType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }
}
