/*
 * Receives LotteryApi's prize info, announcement, draw count and draw results on the main thread;
 * onStartLoaded also receives null when the draw request fails.
 */
package com.dormetec.Dormetec.lottery.callback;

import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetPrizeInfoResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;

public interface LotteryCallback {
    void onPrizeInfoLoaded(LotteryGetPrizeInfoResponse response);
    void onAnnounceLoaded(LotteryAnnounceResponse response);
    void onLotteryCountLoaded(LotteryGetLotteryCntResponse response);
    void onStartLoaded(LotteryStartResponse response);
}
