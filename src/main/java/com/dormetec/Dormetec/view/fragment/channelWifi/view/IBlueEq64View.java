/*
 * View contract taking a pixel bean with a show flag, and a raw list with a position.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.List;

public interface IBlueEq64View {
    void setPixelData(PixelBean pixelBean , boolean show);

    void showList(List list, int position);
}
