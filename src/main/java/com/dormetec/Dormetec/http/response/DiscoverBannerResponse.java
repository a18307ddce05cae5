/*
 * Holds a banner response as a list of banners, each with an image id, a link URL and an advert
 * name, on top of the common fields of BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DiscoverBannerResponse extends BaseResponseJson {

    /**
     * Starts as null, so getBannerList returns null unless a list was set.
     */
    private List<BannerListBean> BannerList;

    public List<BannerListBean> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        BannerList = bannerList;
    }

    /**
     * One banner entry; it is static, so it can be created without a DiscoverBannerResponse
     * instance.
     */
    public static class BannerListBean {

        private String ImageId;
        private String LinkUrl;

        public String getImageId() {
            return ImageId;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setImageId(String imageId) {
            ImageId = imageId;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }

        private String AdvertName;

        public String getAdvertName() {
            return AdvertName;
        }

        public void setAdvertName(String advertName) {
            AdvertName = advertName;
        }
    }

}
