package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;

/**
 * Receives LuckModel.loadMyList results on the main thread. showMyList replaces the list and
 * appendMyList adds a further page. loadMyListFailed reports a failed request.
 */
public interface ILuckRecordView {
    void showMyList(LotteryMyListResponse response);

    void appendMyList(LotteryMyListResponse response);

    void loadMyListFailed();
}
