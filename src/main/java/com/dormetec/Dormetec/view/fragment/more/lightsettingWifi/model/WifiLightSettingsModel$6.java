package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the startup text request; it logs the response only.
 */
class WifiLightSettingsModel$6 implements Consumer<BaseResponseJson> {

    @Override
    public void accept(BaseResponseJson baseResponseJson) {
        LogUtil.e("setStartupText     " + JSON.toJSONString(baseResponseJson));
    }
}
