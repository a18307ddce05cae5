/*
 * Callback for a chosen time, in seconds.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

public interface IBaseLightCustomView{
    void onTimeSelected(int time);
}
