/*
 * Declares the callbacks ChannelManager uses to deliver expert lists, load failures and keyword
 * search results back to the caller on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.light.callback;

import com.dormetec.Dormetec.http.response.channel.ChannelSearchExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;

import java.util.List;

public interface ExpertCallback {
    void onExpertsLoaded(List<ExpertListV2Response.ExpertListBean> result, int num);
    void onExpertsAppended(List<ExpertListV2Response.ExpertListBean> result);
    void onLoadFailed();
    void onSearchResult(ChannelSearchExpertResponse response);
}
