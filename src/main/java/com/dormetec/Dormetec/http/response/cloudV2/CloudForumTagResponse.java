/*
 * Holds the list of forum tags. Each TagListBean pairs an int TagValue with a TagName and has only
 * plain getters and setters.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudForumTagResponse extends BaseResponseJson {


    private List<TagListBean> TagList;

    public List<TagListBean> getTagList() {
        return TagList;
    }

    public void setTagList(List<TagListBean> TagList) {
        this.TagList = TagList;
    }

    public static class TagListBean {
        /**
         * TagValue : 1
         * TagName : china
         */

        private int TagValue;
        /**
         * In the sample, TagValue 1 is paired with TagName china. Nothing here keeps the values
         * unique or sorted.
         */
        private String TagName;

        public int getTagValue() {
            return TagValue;
        }

        public void setTagValue(int TagValue) {
            this.TagValue = TagValue;
        }

        public String getTagName() {
            return TagName;
        }

        public void setTagName(String TagName) {
            this.TagName = TagName;
        }
    }
}
