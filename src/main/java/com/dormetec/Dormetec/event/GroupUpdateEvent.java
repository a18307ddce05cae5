package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class GroupUpdateEvent {
    public MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupBean;

    public GroupUpdateEvent(MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupBean) {
        this.groupBean = groupBean;
    }
}
