package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;

import java.util.List;

/**
 * Expert list view callbacks. Both list methods take an untyped List.
 */
public interface ICloudExpertView {
    void appendExpertList(List<ExpertListV2Response.ExpertListBean> list);

    void showExpertList(List<ExpertListV2Response.ExpertListBean> list);
    void hideExpertLoading();
}
