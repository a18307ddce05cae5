/*
 * Receives a list of medals together with an offset, through its only method.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;

import java.util.List;

public interface MedalListCallback {
    void onMedalsLoaded(List<MedalListResponse.MedalListBean> result, int offset);
}
