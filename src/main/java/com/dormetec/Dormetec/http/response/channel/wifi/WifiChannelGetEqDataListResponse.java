/*
 * Wraps the EqDataList array into EqDataListItem entries through the fastjson key name. The getter
 * hands back the stored list itself, so a caller that edits it changes this response.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetEqDataListResponse extends BaseResponseJson {
    @JSONField(name = "EqDataList")
    private List<EqDataListItem> eqDataList;

    public List<EqDataListItem> getEqDataList() {
        return eqDataList;
    }

    public void setEqDataList(List<EqDataListItem> eqDataList) {
        this.eqDataList = eqDataList;
    }
}
