package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class MallItemBuyEvent {
    public GetMallResponse.MallListBean bean;

    public MallItemBuyEvent(GetMallResponse.MallListBean bean) {
        this.bean = bean;
    }
}
