package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.cloud.callback.FansListCallback;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;

import java.util.List;

/**
 * Relationship view callbacks for fan and follow lists, both given as an untyped List.
 * As a FansListCallback, the first page goes to showFanList and later pages to showFollowList.
 */
public interface ICloudRelationshipView extends FansListCallback {

    void showFanList(List items);

    void showFollowList(List items);

    @Override
    default void onFansLoaded(List<GetFansListV2Response.FollowListBean> result, int offset) {
        showFanList(result);
    }

    @Override
    default void onMoreFans(List<GetFansListV2Response.FollowListBean> result) {
        showFollowList(result);
    }
}
