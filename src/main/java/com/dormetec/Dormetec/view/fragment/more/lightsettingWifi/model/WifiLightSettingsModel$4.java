package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.system.SysSetLogoResponse;

import o7.e_2;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the logo request; it only logs the response.
 */
class WifiLightSettingsModel$4 implements e_2<SysSetLogoResponse> {

    @Override
    public void accept(SysSetLogoResponse sysSetLogoResponse) {
        LogUtil.e("setLogo     " + JSON.toJSONString(sysSetLogoResponse));
    }
}
