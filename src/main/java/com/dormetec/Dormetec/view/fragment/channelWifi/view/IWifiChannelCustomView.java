/*
 * Extends the base light custom view with one callback that receives the custom page index
 * response after it loads.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomPageIndexResponse;
import com.dormetec.Dormetec.view.fragment.light.common.view.IBaseLightCustomView;

public interface IWifiChannelCustomView extends IBaseLightCustomView {
    void onPageIndexLoaded(WifiChannelGetCustomPageIndexResponse response);
}
