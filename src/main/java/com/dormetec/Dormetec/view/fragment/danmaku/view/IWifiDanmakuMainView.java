/*
 * Declares one callback that turns a view's loading indicator on or off.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.view;

public interface IWifiDanmakuMainView {
  void showLoading(boolean show);
}
