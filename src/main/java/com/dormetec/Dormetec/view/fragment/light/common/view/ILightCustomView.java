/*
 * Callback for LightNewCustomBean lists that also receives time choices.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

import com.dormetec.Dormetec.bean.light.LightNewCustomBean;

import java.util.List;

public interface ILightCustomView extends IBaseLightCustomView {
    void onLoadData(List<LightNewCustomBean> list);
}
