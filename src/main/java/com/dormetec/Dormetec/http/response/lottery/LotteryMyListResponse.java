/*
 * Holds the user's prize records as a total count plus a list of entries. Each entry carries date,
 * id, name, status and type values.
 */
package com.dormetec.Dormetec.http.response.lottery;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class LotteryMyListResponse extends BaseResponseJson {

    /**
     * TotalListNum is stored separately from PrizeList, so it can differ from PrizeList.size().
     * Code needing a count must choose which one to read rather than derive one from the other.
     */
    private int TotalListNum;
    private List<PrizeListBean> PrizeList;

    public int getTotalListNum() {
        return TotalListNum;
    }

    public void setTotalListNum(int TotalListNum) {
        this.TotalListNum = TotalListNum;
    }

    public List<PrizeListBean> getPrizeList() {
        return PrizeList;
    }

    public void setPrizeList(List<PrizeListBean> PrizeList) {
        this.PrizeList = PrizeList;
    }

    /**
     * Compared with the announce entry, this adds PrizeId, PrizeStatus and PrizeType and drops
     * NickName. All its ints default to 0 until set.
     */
    public static class PrizeListBean {

        private int Date;
        private int PrizeId;
        private String PrizeName;
        private int PrizeStatus;
        private int PrizeType;

        public int getDate() {
            return Date;
        }

        public void setDate(int Date) {
            this.Date = Date;
        }

        public int getPrizeId() {
            return PrizeId;
        }

        public void setPrizeId(int PrizeId) {
            this.PrizeId = PrizeId;
        }

        public String getPrizeName() {
            return PrizeName;
        }

        public void setPrizeName(String PrizeName) {
            this.PrizeName = PrizeName;
        }

        public int getPrizeStatus() {
            return PrizeStatus;
        }

        public void setPrizeStatus(int PrizeStatus) {
            this.PrizeStatus = PrizeStatus;
        }

        public int getPrizeType() {
            return PrizeType;
        }

        public void setPrizeType(int PrizeType) {
            this.PrizeType = PrizeType;
        }
    }
}
