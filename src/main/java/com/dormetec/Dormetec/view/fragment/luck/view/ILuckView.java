/*
 * Callback interface through which LuckModel hands lottery results to the screen on the main
 * thread; showStartResult also receives null when the start request fails.
 */
package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetPrizeInfoResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;

public interface ILuckView {
    void showPrizeInfo(LotteryGetPrizeInfoResponse response);

    void showStartResult(LotteryStartResponse response);

    void showAnnounce(LotteryAnnounceResponse response);

    void showLotteryCount(LotteryGetLotteryCntResponse response);
}
