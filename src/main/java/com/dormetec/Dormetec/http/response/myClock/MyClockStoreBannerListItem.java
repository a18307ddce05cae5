package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object needs the list and every ClockListItem in it to be
 * serializable too.
 */
public class MyClockStoreBannerListItem implements Serializable {
    @JSONField(name = "BannerImageId")
    private String bannerImageId;
    @JSONField(name = "BannerName")
    private String bannerName;
    /**
     * Null when the response has no ClockList key. Unlike the play plan responses, it is not
     * defaulted to an empty list.
     */
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;
    @JSONField(name = "ForumId")
    private int forumId;

    public String getBannerImageId() {
        return this.bannerImageId;
    }

    public String getBannerName() {
        return this.bannerName;
    }

    public List<ClockListItem> getClockList() {
        return this.clockList;
    }

    public int getForumId() {
        return this.forumId;
    }

    public void setBannerImageId(String bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setClockList(List<ClockListItem> clockList) {
        this.clockList = clockList;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
}
