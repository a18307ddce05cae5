/*
 * Response type pairing a mall link string with a list of StoreListItem entries. Both start null.
 * The setter stores the caller's list reference, so later changes to that list show through
 * getStoreList.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DiscoverGetStoreListResponse extends BaseResponseJson {

    private String MallLinkUrl;
    private List<StoreListItem> StoreList;

    public String getMallLinkUrl() {
        return MallLinkUrl;
    }

    public void setMallLinkUrl(String MallLinkUrl) {
        this.MallLinkUrl = MallLinkUrl;
    }

    public List<StoreListItem> getStoreList() {
        return StoreList;
    }

    public void setStoreList(List<StoreListItem> StoreList) {
        this.StoreList = StoreList;
    }

}
