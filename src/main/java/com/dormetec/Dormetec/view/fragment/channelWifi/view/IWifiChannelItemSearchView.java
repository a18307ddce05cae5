/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

public interface IWifiChannelItemSearchView {
}
