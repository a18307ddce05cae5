/*
 * Sends one Position integer on a BaseRequestJson request; it starts at 0 and the setter accepts
 * any int, negative included.
 */
package com.dormetec.Dormetec.http.request.discount;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscountDeleteRequest extends BaseRequestJson {
    @JSONField(name = "Position")
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
