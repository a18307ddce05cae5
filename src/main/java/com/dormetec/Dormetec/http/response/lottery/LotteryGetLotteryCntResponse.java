/*
 * Holds the lottery count as an int and an image file id as a String. Both are plain fields with
 * no checks, so a count of 0 or a null id reaches callers as stored.
 */
package com.dormetec.Dormetec.http.response.lottery;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class LotteryGetLotteryCntResponse extends BaseResponseJson {

    private int LotteryCnt;
    private String LotteryImageFileId;

    public int getLotteryCnt() {
        return LotteryCnt;
    }

    public void setLotteryCnt(int LotteryCnt) {
        this.LotteryCnt = LotteryCnt;
    }

    public String getLotteryImageFileId() {
        return LotteryImageFileId;
    }

    public void setLotteryImageFileId(String LotteryImageFileId) {
        this.LotteryImageFileId = LotteryImageFileId;
    }
}
