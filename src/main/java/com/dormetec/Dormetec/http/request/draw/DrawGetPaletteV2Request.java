/*
 * Paging request built on the load-more base that adds one field, AndroidFlag. That field starts
 * at 1 on every new instance until setAndroidFlag changes it.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class DrawGetPaletteV2Request extends BaseLoadMoreRequest {

    @JSONField(name = "AndroidFlag")
    private int androidFlag = 1;

    public int getAndroidFlag() {
        return androidFlag;
    }

    public void setAndroidFlag(int androidFlag) {
        this.androidFlag = androidFlag;
    }
}
