/*
 * Receives LotteryApi.requestMyList results on the main thread, split by its refresh flag into a
 * replacing page and an appended page.
 */
package com.dormetec.Dormetec.lottery.callback;

import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;

public interface LotteryListCallback {
    void onFirstPageLoaded(LotteryMyListResponse response);
    void onMoreLoaded(LotteryMyListResponse response);
}
