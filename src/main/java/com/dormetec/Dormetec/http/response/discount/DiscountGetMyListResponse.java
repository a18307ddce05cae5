/*
 * Wraps a reply holding the user's discount entries. Each entry is a nested bean with a code, an
 * expiry flag, an image id, a link and a valid date, all kept as raw values.
 */
package com.dormetec.Dormetec.http.response.discount;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DiscountGetMyListResponse extends BaseResponseJson {

    /**
     * Null until setDiscountList runs, and the stored reference is the caller's own list.
     */
    private List<DiscountListBean> DiscountList;

    public List<DiscountListBean> getDiscountList() {
        return DiscountList;
    }

    public void setDiscountList(List<DiscountListBean> DiscountList) {
        this.DiscountList = DiscountList;
    }

    /**
     * One discount entry whose fields are all passed through by plain accessors, with no defaults
     * beyond 0 for the int and null for the strings.
     */
    public static class DiscountListBean {

        private String DiscountCode;
        /**
         * ExpireFlag is an int and ValidDate a String. Nothing here compares or parses them, so
         * any link between the two is up to the reader.
         */
        private int ExpireFlag;
        private String ImageId;
        private String LinkUrl;
        private String ValidDate;

        public String getDiscountCode() {
            return DiscountCode;
        }

        public void setDiscountCode(String DiscountCode) {
            this.DiscountCode = DiscountCode;
        }

        public int getExpireFlag() {
            return ExpireFlag;
        }

        public void setExpireFlag(int ExpireFlag) {
            this.ExpireFlag = ExpireFlag;
        }

        public String getImageId() {
            return ImageId;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getValidDate() {
            return ValidDate;
        }

        public void setValidDate(String ValidDate) {
            this.ValidDate = ValidDate;
        }
    }
}
