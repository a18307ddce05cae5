/*
 * Response payload holding the PowerOnListItem schedule entries read from the JSON key
 * "PowerOnList"; nothing initializes the list, so it stays null if that key is missing.
 */
package com.dormetec.Dormetec.http.response.power;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiPowerOnGetListResponse extends BaseResponseJson {

    @JSONField(name = "PowerOnList")
    private List<PowerOnListItem> powerOnList;

    public List<PowerOnListItem> getPowerOnList() {
        return powerOnList;
    }

    public void setPowerOnList(List<PowerOnListItem> powerOnList) {
        this.powerOnList = powerOnList;
    }

}
