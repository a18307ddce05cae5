/*
 * Holds lottery prize info: three title strings and a list of prizes, each with a name and a small
 * image id, all exposed through plain accessors.
 */
package com.dormetec.Dormetec.http.response.lottery;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class LotteryGetPrizeInfoResponse extends BaseResponseJson {

    /**
     * The three titles are independent strings, each null until set. No code here orders or joins
     * them.
     */
    private String Title1;
    private String Title2;
    private String Title3;
    /**
     * The list reference is kept as given and is null when not set.
     */
    private List<PrizeListBean> PrizeList;

    public String getTitle1() {
        return Title1;
    }

    public void setTitle1(String Title1) {
        this.Title1 = Title1;
    }

    public String getTitle2() {
        return Title2;
    }

    public void setTitle2(String Title2) {
        this.Title2 = Title2;
    }

    public String getTitle3() {
        return Title3;
    }

    public void setTitle3(String Title3) {
        this.Title3 = Title3;
    }

    public List<PrizeListBean> getPrizeList() {
        return PrizeList;
    }

    public void setPrizeList(List<PrizeListBean> PrizeList) {
        this.PrizeList = PrizeList;
    }

    /**
     * This bean has only a name and a small image id, unlike the same-named nested classes in the
     * other lottery replies, so those types cannot stand in for each other.
     */
    public static class PrizeListBean {

        private String PrizeName;
        private String PrizeSmallImageId;

        public String getPrizeName() {
            return PrizeName;
        }

        public void setPrizeName(String PrizeName) {
            this.PrizeName = PrizeName;
        }

        public String getPrizeSmallImageId() {
            return PrizeSmallImageId;
        }

        public void setPrizeSmallImageId(String PrizeSmallImageId) {
            this.PrizeSmallImageId = PrizeSmallImageId;
        }
    }
}
