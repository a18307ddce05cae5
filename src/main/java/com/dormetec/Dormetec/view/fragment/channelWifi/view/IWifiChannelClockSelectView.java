/*
 * Empty marker interface with no methods; implementing it requires nothing.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

public interface IWifiChannelClockSelectView {
}
