package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndexResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMainView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

class WifiChannelModel$44 implements Consumer {
    IWifiChannelMainView view;
    WifiChannelModel model;

    WifiChannelModel$44(IWifiChannelMainView iWifiChannelMainView, WifiChannelModel wifiChannelModel) {
        this.view = iWifiChannelMainView;
        this.model = wifiChannelModel;
    }

    /**
     * The selected index is written to the model before the view is notified. The field is updated
     * even when no view is attached.
     */
    public void onGetIndex(WifiChannelGetIndexResponse obj) {
        LogUtil.e("getIndex    " + JSON.toJSONString(obj));
        model.selectedCustomId = obj.getSelectIndex();
        if (this.view != null) {
            view.onIndexLoaded(obj);
        }
    }

    @Override
    public void accept(Object o) {
        onGetIndex((WifiChannelGetIndexResponse) o);
    }
}
