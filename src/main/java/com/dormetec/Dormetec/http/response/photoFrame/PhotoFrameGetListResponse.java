/*
 * Carries a photo-frame list reply: a list of photo entries, each with a name, a big and a small
 * image id, and a start pixel position on X and Y. The entry bean is a static nested class, so it
 * can be created without an outer response instance.
 */
package com.dormetec.Dormetec.http.response.photoFrame;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class PhotoFrameGetListResponse extends BaseResponseJson {

    /**
     * Null until set, since nothing here creates a list.
     */
    private List<PhotoListBean> PhotoList;

    public List<PhotoListBean> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(List<PhotoListBean> PhotoList) {
        this.PhotoList = PhotoList;
    }

    public static class PhotoListBean {

        /**
         * Each photo has two image ids, both strings, one for the big and one for the small image.
         */
        private String BigImageId;
        private String PhotoName;
        /**
         * PixelStartX and PixelStartY are int pixel offsets that read as 0 if never set.
         */
        private int PixelStartX;
        private int PixelStartY;
        private String SmallImageId;

        public String getBigImageId() {
            return BigImageId;
        }

        public void setBigImageId(String BigImageId) {
            this.BigImageId = BigImageId;
        }

        public String getPhotoName() {
            return PhotoName;
        }

        public void setPhotoName(String PhotoName) {
            this.PhotoName = PhotoName;
        }

        public int getPixelStartX() {
            return PixelStartX;
        }

        public void setPixelStartX(int PixelStartX) {
            this.PixelStartX = PixelStartX;
        }

        public int getPixelStartY() {
            return PixelStartY;
        }

        public void setPixelStartY(int PixelStartY) {
            this.PixelStartY = PixelStartY;
        }

        public String getSmallImageId() {
            return SmallImageId;
        }

        public void setSmallImageId(String SmallImageId) {
            this.SmallImageId = SmallImageId;
        }
    }
}
