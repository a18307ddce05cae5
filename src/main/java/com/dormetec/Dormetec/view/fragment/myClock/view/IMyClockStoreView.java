/*
 * Callbacks through which a store screen receives its classification data and its banner data. The
 * banner callback also carries a flag that says whether an ad is present.
 */
package com.dormetec.Dormetec.view.fragment.myClock.view;

import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreGetBannerResponse;

public interface IMyClockStoreView {
    /**
     * 获取分类信息
     *
     * @param myClockStoreClockGetClassifyResponse 分类信息
     */
    void showClassify(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse);
    /**
     * The banner response arrives together with a haveAd flag.
     */
    void showBanner(MyClockStoreGetBannerResponse myClockStoreClockGetClassifyResponse, boolean haveAd);
}
