/*
 * Wraps the SearchList array into SearchListItem entries from the application responses. The field
 * is unannotated, so the key binds by name, and the list is null when absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.application.SearchListItem;

import java.util.List;

public class WifiChannelItemSearchResponse extends BaseResponseJson {
    private List<SearchListItem> SearchList;

    public List<SearchListItem> getSearchList() {
        return SearchList;
    }

    public void setSearchList(List<SearchListItem> SearchList) {
        this.SearchList = SearchList;
    }
}
