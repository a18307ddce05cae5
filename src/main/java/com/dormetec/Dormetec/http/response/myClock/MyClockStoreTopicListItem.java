package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyClockStoreTopicListItem implements Serializable {
    @JSONField(name = "TopicDesc")
    private String topicDesc;
    @JSONField(name = "TopicId")
    private int topicId;
    @JSONField(name = "TopicImageId")
    private String topicImageId;
    @JSONField(name = "TopicName")
    private String topicName;

    public String getTopicDesc() {
        return this.topicDesc;
    }

    public int getTopicId() {
        return this.topicId;
    }

    public String getTopicImageId() {
        return this.topicImageId;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setTopicDesc(String str) {
        this.topicDesc = str;
    }

    public void setTopicId(int i) {
        this.topicId = i;
    }

    public void setTopicImageId(String str) {
        this.topicImageId = str;
    }

    public void setTopicName(String str) {
        this.topicName = str;
    }
}
