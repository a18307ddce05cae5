/*
 * Holds one announcement: an image path, its image id, an int LastIndex and a link, each with a
 * plain getter and setter.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetAnnouncementResponse extends BaseResponseJson {


    /**
     * filePath : /Image/Japan/fff/e24cae95629e3eee6394919e33e6876e.png
     * ImageId : e24cae95629e3eee6394919e33e6876e
     * LastIndex : 1
     * LinkUrl :
     */

    private String filePath;
    private String ImageId;
    private int LastIndex;
    private String LinkUrl;

    /**
     * filePath starts with a lowercase letter while the other fields start uppercase. Its
     * accessors are getFilePath and setFilePath. LinkUrl may be empty, as it is in the sample.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public int getLastIndex() {
        return LastIndex;
    }

    public void setLastIndex(int LastIndex) {
        this.LastIndex = LastIndex;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
}
