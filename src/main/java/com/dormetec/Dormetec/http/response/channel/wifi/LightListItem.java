/*
 * Holds one SelectEffect integer from JSON, read and written through plain accessors, and it reads
 * 0 until set.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class LightListItem {
    @JSONField(name = "SelectEffect")
    private int selectEffect;

    public int getSelectEffect() {
        return selectEffect;
    }

    public void setSelectEffect(int selectEffect) {
        this.selectEffect = selectEffect;
    }
}
