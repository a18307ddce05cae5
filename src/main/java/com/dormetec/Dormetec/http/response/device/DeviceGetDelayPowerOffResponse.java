/*
 * Response type carrying one integer. Fastjson's @JSONField binds the JSON key "DelayPowerOff" to
 * the lower-camel field delayPowerOff, which reads 0 if the key is never set.
 */
package com.dormetec.Dormetec.http.response.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetDelayPowerOffResponse extends BaseResponseJson {

    @JSONField(name = "DelayPowerOff")
    private int delayPowerOff;
	public int getDelayPowerOff() {
		return delayPowerOff;
	}
	public void setDelayPowerOff(int delayPowerOff) {
		this.delayPowerOff = delayPowerOff;
	}

}
