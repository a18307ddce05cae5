/*
 * Holds one gallery advert (an image id, a link and an int LastIndex) and gives it a readable
 * toString.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetGalleryAdvertResponse extends BaseResponseJson {

    private String ImageId;
    private int LastIndex;
    private String LinkUrl;

    public String getImageId() {
        return ImageId;
    }

    public int getLastIndex() {
        return LastIndex;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public void setLastIndex(int lastIndex) {
        LastIndex = lastIndex;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    @Override
    public String toString() {
        // Prints ImageId and LinkUrl but not LastIndex. Concatenation turns null into the text
        // null, so ImageId "a" with no link gives GetGalleryAdvertResponse{ImageId='a',
        // LinkUrl='null'}.
        return "GetGalleryAdvertResponse{" +
                "ImageId='" + ImageId + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                '}';
    }
}
