package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomPageIndexResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$31 implements Consumer {
    IWifiChannelCustomView view;

    WifiChannelModel$31(IWifiChannelCustomView iWifiChannelCustomView) {
        this.view = iWifiChannelCustomView;
    }

    /**
     * The page index is stored in the shared model first, then the response is posted and passed
     * to the view. With a null view, the store and the post still happen.
     */
    public void onGetCustomPageIndex(WifiChannelGetCustomPageIndexResponse obj) {
        LogUtil.e("getCustomPageIndex    " + JSON.toJSONString(obj));
        WifiChannelModel.getInstance().setCustomPageIndex(obj.getCustomPageIndex());
        EventBusUtils.post(obj);
        if (this.view != null) {
            view.onPageIndexLoaded(obj);
        }
    }

    @Override
    public void accept(Object o) {
        onGetCustomPageIndex((WifiChannelGetCustomPageIndexResponse) o);
    }
}
