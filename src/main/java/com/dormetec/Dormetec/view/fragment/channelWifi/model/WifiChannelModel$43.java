package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$43 implements Consumer {
    int index;

    WifiChannelModel$43(int i) {
        this.index = i;

    }

    /**
     * Only logs the setIndex response, together with the index it was sent for.
     */
    public void onSetIndex(BaseResponseJson obj) {
        LogUtil.e("setIndex    " + JSON.toJSONString(obj) + "   " + index);
    }

    @Override
    public void accept(Object o) {
        onSetIndex((BaseResponseJson) o);
    }
}
