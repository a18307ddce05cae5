/*
 * Receives follower lists: a first batch together with an offset, then further batches without
 * one.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;

import java.util.List;

public interface FansListCallback {
   void onFansLoaded(List<GetFansListV2Response.FollowListBean> result,int offset);
   void onMoreFans(List<GetFansListV2Response.FollowListBean> result);
}
