/*
 * Contract for child clock configuration panels. ChildConfigPanelFactory calls bind before
 * getView.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.view.View;

import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

public interface IChildConfigPanel {
    View getView();

    void bind(JumpClockInfo info, boolean showSetting);
}
