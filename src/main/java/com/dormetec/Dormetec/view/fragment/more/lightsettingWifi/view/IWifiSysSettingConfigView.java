/*
 * Callback a view implements to be handed a raw list to display.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import java.util.List;

public interface IWifiSysSettingConfigView {
    void showConfigList(List list);
}
