/*
 * Callback that delivers a forum banner list response to the screen showing it.
 */
package com.dormetec.Dormetec.view.fragment.myClock.view;

import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListResponse;

public interface IMyClockStoreWorkshopView {
    void showForumBannerList(MyClockStoreForumBannerListResponse response);
}
