/*
 * Base view callback that shows a message paired with a color string.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

public interface IBaseWifiChannelView {
    void showMessage(String color, String msg);

}
