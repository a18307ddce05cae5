/*
 * Request body carrying one Classify int, which fastjson writes in addition to the BaseRequestJson
 * fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class HotGetUpdateGalleryListRequest extends BaseRequestJson {

    @JSONField(name = "Classify")
    private int classify;

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
