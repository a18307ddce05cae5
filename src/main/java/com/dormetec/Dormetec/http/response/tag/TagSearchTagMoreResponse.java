/*
 * Response body reading the TagList key into this package's TagListItem entries; when the key is
 * absent the field is null, not an empty list.
 */
package com.dormetec.Dormetec.http.response.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TagSearchTagMoreResponse extends BaseResponseJson {
    @JSONField(name = "TagList")
    private List<TagListItem> tagList;

    public List<TagListItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListItem> tagList) {
        this.tagList = tagList;
    }
}
