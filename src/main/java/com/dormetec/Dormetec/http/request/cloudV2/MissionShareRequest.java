/*
 * Request body carrying a gallery id and a ShareType int, plus a set of public static int values
 * numbered 0 through 8.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MissionShareRequest extends BaseRequestJson {
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "ShareType")
    private int shareType;

    /**
     * Being static, these are left out of the JSON by fastjson. Each value is distinct, and
     * WeiBoShareType takes 0, which is also what shareType holds when never set.
     */
    public static int WeChatShareType = 1;
    public static int MomentShareType = 2;
    public static int QQShareType = 3;
    public static int QQZoneShareType = 4;
    public static int TwitterShareType = 5;
    public static int InsShareType = 6;
    public static int FacebookShareType = 7;
    public static int WeiBoShareType = 0;
    public static int OtherShareType = 8;

    public int getGalleryId() {
        return this.galleryId;
    }

    public int getShareType() {
        return this.shareType;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
