/*
 * Callback reporting whether a danmaku send succeeded.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.model.view;

public interface IDanmakuMainView {
    void onSendFinished(boolean success);
}
