package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumListItem {
    @JSONField(name = "AlbumType")
    private int albumType;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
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

    public void setAddType(boolean z) {
        this.isAddType = z;
    }

    public void setAlbumType(int i) {
        this.albumType = i;
    }

    public void setClockId(int i) {
        this.clockId = i;
    }

    public void setClockName(String str) {
        this.clockName = str;
    }
}
