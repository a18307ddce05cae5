/*
 * Pairs an int style id with a String pixel image id, keyed StyleId and StylePixelImageId, in a
 * BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiSysSetPixelStyleRequest extends BaseRequestJson {

    /**
     * The two values are set independently, and nothing here checks that the image id belongs to
     * the style. If they are never set, the style id is 0 and the image id is null.
     */
    @JSONField(name = "StyleId")
    private int styleId;
    @JSONField(name = "StylePixelImageId")
    private String stylePixelImageId;

    public int getStyleId() {
        return styleId;
    }

    public String getStylePixelImageId() {
        return stylePixelImageId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setStylePixelImageId(String stylePixelImageId) {
        this.stylePixelImageId = stylePixelImageId;
    }
}
