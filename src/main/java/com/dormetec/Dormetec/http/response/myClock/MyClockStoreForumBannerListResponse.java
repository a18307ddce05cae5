package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MyClockStoreForumBannerListResponse extends BaseResponseJson {
    /**
     * Null until set. A response without BannerList leaves it null.
     */
    @JSONField(name = "BannerList")
    private List<MyClockStoreForumBannerListItem> bannerList;

    public List<MyClockStoreForumBannerListItem> getBannerList() {
        return this.bannerList;
    }

    public void setBannerList(List<MyClockStoreForumBannerListItem> bannerList) {
        this.bannerList = bannerList;
    }
}
