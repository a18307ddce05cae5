/*
 * Single no-argument callback asking the implementing view to show loading.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

public interface IWifiChannelLoadingView {
    void showLoading();

}
