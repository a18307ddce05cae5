/*
 * Carries a list of HotExpertListItem entries in a response bean. ExpertList has no JSON name
 * annotation and stays null until set.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudGetHotExpertResponse extends BaseResponseJson {


    private List<HotExpertListItem> ExpertList;

    public List<HotExpertListItem> getExpertList() {
        return ExpertList;
    }

    public void setExpertList(List<HotExpertListItem> ExpertList) {
        this.ExpertList = ExpertList;
    }
}
