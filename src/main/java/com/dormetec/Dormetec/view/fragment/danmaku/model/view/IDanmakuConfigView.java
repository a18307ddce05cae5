/*
 * Callback that hands a loaded danmaku config response to its view.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.model.view;

import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetConfigResponse;

public interface IDanmakuConfigView {
    void onConfigLoaded(DanmakuGetConfigResponse danmakuGetConfigResponse);
}
