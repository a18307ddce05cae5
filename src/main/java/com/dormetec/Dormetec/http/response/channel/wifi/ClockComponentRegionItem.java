/*
 * Plain item holding a string ItemId and four ints under the JSON keys X, Y, W and H, with no base
 * class.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockComponentRegionItem {
    @JSONField(name = "ItemId")
    private String itemId;
    /**
     * The four ints are independent: nothing here checks their signs or how they relate to each
     * other, and missing keys leave them at 0.
     */
    @JSONField(name = "X")
    private int x;
    @JSONField(name = "Y")
    private int y;
    @JSONField(name = "W")
    private int w;
    @JSONField(name = "H")
    private int h;

    public String getItemId() {
        return itemId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }
}
