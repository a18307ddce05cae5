/*
 * Carries a list of spirit images, each given only by its string file id in the static nested
 * Image type; the list is null until set.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class SysGetSpiritImageResponse extends BaseResponseJson {


    private List<Image> ImageList;

    public List<Image> getImageList() {
        return ImageList;
    }

    public void setImageList(List<Image> ImageList) {
        this.ImageList = ImageList;
    }

    public static class Image {

        private String FileId;

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }
    }
}
