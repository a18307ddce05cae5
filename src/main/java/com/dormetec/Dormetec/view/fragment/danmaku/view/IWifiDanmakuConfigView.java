/*
 * Declares the single callback through which a fetched Wifi danmaku configuration response is
 * handed to a view for display.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.view;

import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetConfigResponse;

public interface IWifiDanmakuConfigView {
  void showWifiConfig(DanmakuGetConfigResponse danmakuGetConfigResponse);
}
