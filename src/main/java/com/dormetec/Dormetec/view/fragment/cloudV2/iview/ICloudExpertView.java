/*
 * Expert list view that also serves as an ExpertListCallback. Its default methods forward loaded
 * experts to appendExpertList, further pages to showExpertList, and a failure to
 * hideExpertLoading.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.cloud.callback.ExpertListCallback;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;

import java.util.List;

public interface ICloudExpertView extends ExpertListCallback {
    void appendExpertList(List<ExpertListV2Response.ExpertListBean> list);

    void showExpertList(List<ExpertListV2Response.ExpertListBean> list);
    void hideExpertLoading();

    /** A first page replaces the rows (appendExpertList), later pages add to them (showExpertList). */
    @Override
    default void onExpertsLoaded(List<ExpertListV2Response.ExpertListBean> result, int offset) {
        // The offset argument is dropped, so implementers get only the list.
        appendExpertList(result);
    }

    @Override
    default void onMoreExperts(List<ExpertListV2Response.ExpertListBean> result) {
        showExpertList(result);
    }

    @Override
    default void onExpertsFailed() {
        hideExpertLoading();
    }
}
