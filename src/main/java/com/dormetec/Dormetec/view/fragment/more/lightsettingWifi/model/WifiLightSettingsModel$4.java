package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.system.SysSetLogoResponse;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the logo request; it only logs the response.
 */
class WifiLightSettingsModel$4 implements Consumer<SysSetLogoResponse> {

    @Override
    public void accept(SysSetLogoResponse sysSetLogoResponse) {
        LogUtil.e("setLogo     " + JSON.toJSONString(sysSetLogoResponse));
    }
}
