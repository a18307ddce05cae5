/*
 * Serializable holder for one clock list item plus extra ids and flags. The constructor stores a
 * fresh instance rebuilt from the passed item, so later edits to the caller's object do not reach
 * it.
 */
package com.dormetec.Dormetec.view.fragment.control;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

import java.io.Serializable;

public class JumpClockInfo implements Serializable {
    ClockListItem item;
    public int parentClockId;
    public String parentItemId = "";
    public String albumShapePicId = "";
    public boolean showGuide;
    public boolean useSpecialClockConfig;

    public ClockListItem getItem() {
        return this.item;
    }

    public JumpClockInfo(ClockListItem clockListItem) {
        // Uses a fastjson round trip (object to string to new object), so only properties that
        // fastjson serializes are carried over.
        this.item = (ClockListItem) JSON.parseObject(JSON.toJSONString(clockListItem), ClockListItem.class);
    }
}
