package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$30 implements Consumer {

    /**
     * Only logs the setCustomPageIndex response; the page index kept in WifiChannelModel is not
     * changed here.
     */
    public void onSetCustomPageIndex(WifiChannelSetCustomResponse wifiChannelSetCustomResponse) {
        LogUtil.e("setCustomPageIndex    " + JSON.toJSONString(wifiChannelSetCustomResponse));

    }

    @Override
    public void accept(Object o) {
        onSetCustomPageIndex((WifiChannelSetCustomResponse) o);
    }
}
