/*
 * Medal view callback that receives the medal list together with the caller-supplied selfUserId.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;

import java.util.List;

public interface ICloudMedalView {
    void showMedals(List<MedalListResponse.MedalListBean> items,int selfUserId);
}
