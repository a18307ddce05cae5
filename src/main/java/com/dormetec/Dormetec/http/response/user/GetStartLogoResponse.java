/*
 * Carries an image id, a link, and InvalidTime as a long, which is wide enough for millisecond
 * timestamps. The class only stores these values and never compares InvalidTime with the clock.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetStartLogoResponse extends BaseResponseJson {

    private String ImageId;
    private long InvalidTime;
    private String LinkUrl;

    public String getImageId() {
        return ImageId;
    }

    public long getInvalidTime() {
        return InvalidTime;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public void setInvalidTime(long InvalidTime) {
        this.InvalidTime = InvalidTime;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
}
