package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MyClockStoreTopicListResponse extends BaseResponseJson {
    /**
     * Null until set, so check for null before iterating.
     */
    @JSONField(name = "TopicList")
    private List<MyClockStoreTopicListItem> topicList;

    public List<MyClockStoreTopicListItem> getTopicList() {
        return this.topicList;
    }

    public void setTopicList(List<MyClockStoreTopicListItem> topicList) {
        this.topicList = topicList;
    }
}
