package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;

import o7.e_2;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$30 implements e_2 {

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
