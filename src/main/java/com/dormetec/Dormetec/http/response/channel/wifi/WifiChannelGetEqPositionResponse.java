/*
 * Carries EqPosition, the selected EQ entry, as one unannotated int that defaults to 0 when the
 * key is missing.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetEqPositionResponse extends BaseResponseJson {

    /**
     * EqPosition : 性质：动态
     * <p>
     * 含义：选中的eq
     */
    private int EqPosition;

    public int getEqPosition() {
        return EqPosition;
    }

    public void setEqPosition(int EqPosition) {
        this.EqPosition = EqPosition;
    }
}
