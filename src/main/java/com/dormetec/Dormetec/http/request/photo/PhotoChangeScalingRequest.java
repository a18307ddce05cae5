/*
 * Request carrying one int under the JSON key "FillFrame", which is 0 by default; it extends
 * BaseRequestJson and sets no command.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoChangeScalingRequest extends BaseRequestJson {


    @JSONField(name = "FillFrame")
    private int FillFrame ;


    public int getFillFrame() {
        return FillFrame;
    }

    public void setFillFrame(int fillFrame) {
        FillFrame = fillFrame;
    }
}
