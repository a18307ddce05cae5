package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.http.response.clockEdit.ClockFontResponse;

import io.reactivex.functions.Function;

/**
 * Stores the font response on the model. The 1 it returns only signals completion.
 */
class ClockEditModel$2 implements Function<ClockFontResponse, Integer> {
    ClockEditModel model;

    @Override
    public Integer apply(ClockFontResponse clockFontResponse) {
        LogUtils.logDebug(model.logTag, "getFontList " + clockFontResponse);
        ClockEditModel.setFontResponse(model, clockFontResponse);
        return 1;
    }
}
