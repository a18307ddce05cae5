/*
 * Holds a list of tags from server JSON on top of BaseResponseJson. Each TagListBean pairs a tag
 * name with an int gallery count.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TagSearchTagSimpleResponse extends BaseResponseJson {
    private List<TagListBean> TagList;

    public TagSearchTagSimpleResponse() {
    }

    public List<TagListBean> getTagList() {
        return this.TagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.TagList = tagList;
    }

    /**
     * Being static nested lets fastjson create it through the public no-arg constructor without an
     * outer instance. GalleryCnt reads as 0 when absent.
     */
    public static class TagListBean {
        private int GalleryCnt;
        private String TagName;

        public TagListBean() {
        }

        public int getGalleryCnt() {
            return this.GalleryCnt;
        }

        public String getTagName() {
            return this.TagName;
        }

        public void setGalleryCnt(int galleryCnt) {
            this.GalleryCnt = galleryCnt;
        }

        public void setTagName(String tagName) {
            this.TagName = tagName;
        }
    }
}
