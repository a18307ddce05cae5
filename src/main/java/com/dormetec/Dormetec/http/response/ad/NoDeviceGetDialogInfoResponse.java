/*
 * Holds a list of advert entries, each with an advert name, an image id and a link URL, and does
 * not extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.ad;

import java.util.List;

public class NoDeviceGetDialogInfoResponse {

    /**
     * Null until setAdList is called, and the setter keeps the given list reference uncopied.
     */
    private List<AdListBean> AdList;

    public List<AdListBean> getAdList() {
        return AdList;
    }

    public void setAdList(List<AdListBean> AdList) {
        this.AdList = AdList;
    }

    /**
     * Each field is a String that stays null unless its setter is called.
     */
    public static class AdListBean {
        private String AdvertName;
        private String ImageId;
        private String LinkUrl;

        public String getAdvertName() {
            return AdvertName;
        }

        public String getImageId() {
            return ImageId;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setAdvertName(String AdvertName) {
            this.AdvertName = AdvertName;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }
    }
}
