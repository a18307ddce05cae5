/*
 * Request that sets the noise detection status through a single int under NoiseStatus.
 */
package com.dormetec.Dormetec.http.request.tool;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 设置噪声检测状态
 */
public class ToolsSetNoiseStatusRequest extends BaseRequestJson {
    @JSONField(name = "NoiseStatus")
    private int noiseStatus;

    public int getNoiseStatus() {
        return noiseStatus;
    }

    /**
     * The status code is stored unchecked, and this class defines no valid values.
     */
    public void setNoiseStatus(int noiseStatus) {
        this.noiseStatus = noiseStatus;
    }
}
