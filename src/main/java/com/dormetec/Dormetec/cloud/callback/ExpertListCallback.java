/*
 * Receives expert lists: a first batch with an offset, further batches without one, and a failure
 * signal that carries no details.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;

import java.util.List;

public interface ExpertListCallback {
   void onExpertsLoaded(List<ExpertListV2Response.ExpertListBean> result,int offset);
   void onMoreExperts(List<ExpertListV2Response.ExpertListBean> result);
   void onExpertsFailed();
}
