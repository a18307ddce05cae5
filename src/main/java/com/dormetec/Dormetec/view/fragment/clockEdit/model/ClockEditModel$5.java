package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.http.response.clockEdit.DeviceGetUserDialListResponse;

import io.reactivex.functions.Consumer;

/**
 * Only logs the user dial list. The response is not kept on the model.
 */
class ClockEditModel$5 implements Consumer<DeviceGetUserDialListResponse> {
    ClockEditModel model;

    @Override
    public void accept(DeviceGetUserDialListResponse deviceGetUserDialListResponse) {
        LogUtils.logDebug(model.logTag, "getUserClockList " + deviceGetUserDialListResponse);
    }
}
