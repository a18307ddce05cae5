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

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicImageId(String topicImageId) {
        this.topicImageId = topicImageId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
