/*
 * Wraps one int mode value sent under the JSON key GiftMode. No allowed range is enforced, and the
 * value defaults to zero.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GiftModeRequest extends BaseRequestJson {
    @JSONField(name = "GiftMode")
    private int giftMode;

    public int getGiftMode() {
        return this.giftMode;
    }

    public void setGiftMode(int giftMode) {
        this.giftMode = giftMode;
    }
}
