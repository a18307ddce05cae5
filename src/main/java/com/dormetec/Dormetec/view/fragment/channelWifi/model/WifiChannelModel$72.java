package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetConfigResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelStarupView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$72 implements Consumer {
    IWifiChannelStarupView view;

    WifiChannelModel$72(IWifiChannelStarupView iWifiChannelStarupView) {
        this.view = iWifiChannelStarupView;
    }

    /**
     * The view is called before logging and without a null check, unlike the index and page
     * callbacks, so a view is required here.
     */
    public void onGetConfig(WifiChannelGetConfigResponse wifiChannelGetConfigResponse) {
        view.onConfigLoaded(wifiChannelGetConfigResponse);
        LogUtil.e("getConfig     " + JSON.toJSONString(wifiChannelGetConfigResponse));

    }

    @Override
    public void accept(Object o) {
        onGetConfig((WifiChannelGetConfigResponse) o);
    }
}
