/*
 * Holds an expert search result as a list whose element type comes from ExpertListV2Response, so
 * any change to ExpertListBean changes what this list holds.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;

import java.util.List;

public class ChannelSearchExpertResponse extends BaseResponseJson {
    private List<ExpertListV2Response.ExpertListBean> ExpertList;

    public List<ExpertListV2Response.ExpertListBean> getExpertList() {
        return this.ExpertList;
    }

    public void setExpertList(List<ExpertListV2Response.ExpertListBean> list) {
        this.ExpertList = list;
    }
}
