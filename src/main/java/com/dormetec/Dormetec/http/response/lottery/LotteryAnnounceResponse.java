/*
 * Holds a list of announced prizes, each a nested bean with an int date, a nickname and a prize
 * name.
 */
package com.dormetec.Dormetec.http.response.lottery;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class LotteryAnnounceResponse extends BaseResponseJson {

    private List<PrizeListBean> PrizeList;

    public List<PrizeListBean> getPrizeList() {
        return PrizeList;
    }

    public void setPrizeList(List<PrizeListBean> PrizeList) {
        this.PrizeList = PrizeList;
    }

    /**
     * This is a different type from the PrizeListBean classes nested in the other lottery replies.
     * The shared simple name means references must be qualified by the outer class.
     */
    public static class PrizeListBean {

        /**
         * Date is a plain int with no conversion here, so whatever unit it was set in reaches
         * callers unchanged. It reads 0 if never set.
         */
        private int Date;
        private String NickName;
        private String PrizeName;

        public int getDate() {
            return Date;
        }

        public void setDate(int Date) {
            this.Date = Date;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPrizeName() {
            return PrizeName;
        }

        public void setPrizeName(String PrizeName) {
            this.PrizeName = PrizeName;
        }
    }
}
