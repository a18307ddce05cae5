/*
 * Declares the single callback through which a fetched blue danmaku configuration response is
 * handed to a view for display.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.view;

import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetBlueConfigResponse;

public interface IBlueDanmakuMainView {
  void showBlueConfig(DanmakuGetBlueConfigResponse danmakuGetBlueConfigResponse);
}
