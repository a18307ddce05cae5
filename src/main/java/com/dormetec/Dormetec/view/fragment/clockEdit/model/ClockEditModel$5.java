package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import utils.Logger2;

import com.dormetec.Dormetec.http.response.clockEdit.DeviceGetUserDialListResponse;

import o7.e_2;

/**
 * Only logs the user dial list. The response is not kept on the model.
 */
class ClockEditModel$5 implements e_2<DeviceGetUserDialListResponse> {
    ClockEditModel model;

    @Override
    public void accept(DeviceGetUserDialListResponse deviceGetUserDialListResponse) {
        Logger2.d(model.logTag, "getUserClockList " + deviceGetUserDialListResponse);
    }
}
