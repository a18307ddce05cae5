/*
 * Response body holding search results read from the SearchList key as this package's
 * SearchListItem entries; a missing key leaves the list null rather than empty.
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiSysTimeZoneSearchResponse extends BaseResponseJson {
    @JSONField(name = "SearchList")
    private List<SearchListItem> searchList;

    public List<SearchListItem> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchListItem> searchList) {
        this.searchList = searchList;
    }
}
