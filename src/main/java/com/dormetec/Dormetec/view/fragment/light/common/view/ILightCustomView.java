package com.dormetec.Dormetec.view.fragment.light.common.view;

import java.util.List;

public interface ILightCustomView extends IBaseLightCustomView {
    /**
     * Time picks still arrive through the inherited onTimeSelected callback.
     */
    void onLoadData(List<List<String>> list);
}
