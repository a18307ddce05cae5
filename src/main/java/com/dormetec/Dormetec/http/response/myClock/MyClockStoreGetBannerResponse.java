package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MyClockStoreGetBannerResponse extends BaseResponseJson {
    /**
     * Uses the same BannerList key as the forum banner response, but these items also carry a
     * clock list.
     */
    @JSONField(name = "BannerList")
    private List<MyClockStoreBannerListItem> bannerList;

    public List<MyClockStoreBannerListItem> getBannerList() {
        return this.bannerList;
    }

    public void setBannerList(List<MyClockStoreBannerListItem> bannerList) {
        this.bannerList = bannerList;
    }
}
