package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the notification sound request; it only logs the reply.
 */
class WifiLightSettingsModel$8 implements Consumer<BaseResponseJson> {

    @Override
    public void accept(BaseResponseJson baseResponseJson) {
        LogUtil.e("setNotifySound     " + JSON.toJSONString(baseResponseJson));
    }
}
