/*
 * Describes one tag as a list entry: its name, an int type, follower and gallery counts, an int
 * follow flag and a list of gallery entries. Each @JSONField maps a capitalised JSON key onto a
 * camelCase field, and the class stands alone rather than extending BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;

import java.util.List;

public class TagListItem {

    /**
     * galleryCnt and galleryList are filled independently, so nothing forces the count to match
     * galleryList.size(); a count of 120 beside a list of 6 is accepted as is.
     */
    @JSONField(name = "FollowCnt")
    private int followCnt;
    @JSONField(name = "GalleryCnt")
    private int galleryCnt;
    @JSONField(name = "GalleryList")
    private List<GalleryListItem> galleryList;
    @JSONField(name = "IsFollow")
    private int isFollow;
    @JSONField(name = "TagName")
    private String tagName;
    @JSONField(name = "TagType")
    private int tagType;

    public int getFollowCnt() {
        return followCnt;
    }

    public int getGalleryCnt() {
        return galleryCnt;
    }

    public List<GalleryListItem> getGalleryList() {
        return galleryList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public void setGalleryCnt(int galleryCnt) {
        this.galleryCnt = galleryCnt;
    }

    public void setGalleryList(List<GalleryListItem> galleryList) {
        this.galleryList = galleryList;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
