package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class MallItemBuyEvent {
    public PixelBean bean;

    public MallItemBuyEvent(GetMallResponse.MallListBean bean) {
        this.bean = bean;
    }
}
