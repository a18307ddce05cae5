package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.http.response.clockEdit.ClockClassifyItemListResponse;

import io.reactivex.functions.Function;

/**
 * Stores the classify response on the shared model. The returned 1 only marks that this step
 * finished.
 */
class ClockEditModel$1 implements Function<ClockClassifyItemListResponse, Integer> {
    ClockEditModel model;

    @Override
    public Integer apply(ClockClassifyItemListResponse clockClassifyItemListResponse) {
        LogUtils.logDebug(model.logTag, "getDisplayItemList " + clockClassifyItemListResponse);
        ClockEditModel.setClassifyItemList(model, clockClassifyItemListResponse);
        return 1;
    }
}
