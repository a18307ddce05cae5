/*
 * Carries one on/off flag, NoiseStatus, where 1 means on and 0 off; a fresh instance reads 0,
 * which is off.
 */
package com.dormetec.Dormetec.http.response.tool;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ToolsGetNoiseStatusResponse extends BaseResponseJson {

    /**
     * NoiseStatus : int 1开启 0 关闭
     */

    private int NoiseStatus;

    public int getNoiseStatus() {
        return NoiseStatus;
    }

    public void setNoiseStatus(int NoiseStatus) {
        this.NoiseStatus = NoiseStatus;
    }
}
