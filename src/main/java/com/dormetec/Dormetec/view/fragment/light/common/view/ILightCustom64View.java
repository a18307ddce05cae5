/*
 * Callback that receives a loaded list of LightCustom64Bean items.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

import com.dormetec.Dormetec.bean.light.LightCustom64Bean;

import java.util.List;

public interface ILightCustom64View{
    void onLoadData(List<LightCustom64Bean> list);
}
