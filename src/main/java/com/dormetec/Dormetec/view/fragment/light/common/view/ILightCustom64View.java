package com.dormetec.Dormetec.view.fragment.light.common.view;

import java.util.List;

public interface ILightCustom64View{
    /**
     * Like ILightCustomView's data, but with Integer cells, not String.
     */
    void onLoadData(List<List<Integer>> list);
}
