package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Uses the same BannerImageId and ForumId keys as MyClockStoreBannerListItem, but has no name or
 * clock list.
 */
public class MyClockStoreForumBannerListItem implements Serializable {
    @JSONField(name = "BannerImageId")
    private String bannerImageId;
    @JSONField(name = "ForumId")
    private int forumId;

    public String getBannerImageId() {
        return this.bannerImageId;
    }

    public int getForumId() {
        return this.forumId;
    }

    public void setBannerImageId(String bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
}
