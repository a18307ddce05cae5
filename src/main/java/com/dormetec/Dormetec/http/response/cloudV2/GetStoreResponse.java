/*
 * Holds a list of store entries, each with an image id, two text slots and a link URL, all read
 * and written through plain accessors.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetStoreResponse extends BaseResponseJson {

    private List<StoreListBean> StoreList;

    public List<StoreListBean> getStoreList() {
        return StoreList;
    }

    public void setStoreList(List<StoreListBean> storeList) {
        StoreList = storeList;
    }

    /**
     * Text2 is declared before Text1, but field order has no effect on the accessors. Each slot
     * may be null on its own.
     */
    public static class StoreListBean {

        private String ImageId;
        private String Text2;
        private String Text1;
        /**
         * There is no fallback: getLinkUrl returns null when nothing was set.
         */
        private String LinkUrl;

        public String getImageId() {
            return ImageId;
        }

        public String getText2() {
            return Text2;
        }

        public String getText1() {
            return Text1;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setImageId(String imageId) {
            ImageId = imageId;
        }

        public void setText2(String text2) {
            Text2 = text2;
        }

        public void setText1(String text1) {
            Text1 = text1;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }
    }
}
