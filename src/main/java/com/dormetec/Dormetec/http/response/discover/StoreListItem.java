/*
 * Describes one store entry by link, image id and name. It is the element type of
 * DiscoverGetStoreListResponse's list and does not extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.alibaba.fastjson.annotation.JSONField;

public class StoreListItem {

    @JSONField(name = "LinkUrl")
    private String LinkUrl;
    @JSONField(name = "StoreImageId")
    private String StoreImageId;
    @JSONField(name = "StoreName")
    private String StoreName;


    public String getLinkUrl()
    {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl)
    {
        this.LinkUrl = LinkUrl;
    }
    public String getStoreImageId() {
        return StoreImageId;
    }

    public void setStoreImageId(String StoreImageId) {
        this.StoreImageId = StoreImageId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
}
