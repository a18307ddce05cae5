/*
 * Paged list request on BaseLoadMoreRequest that adds an int "Flag" and an int "TopicId". It
 * mirrors the classify-list request, with TopicId in place of ClassifyId.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class MyClockStoreTopicClockGetListRequest extends BaseLoadMoreRequest {

    @JSONField(name = "Flag")
    private int Flag;
    @JSONField(name = "TopicId")
    private int TopicId;

    public int getFlag() {
        return Flag;
    }

    public int getTopicId() {
        return TopicId;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public void setTopicId(int topicId) {
        TopicId = topicId;
    }
}
