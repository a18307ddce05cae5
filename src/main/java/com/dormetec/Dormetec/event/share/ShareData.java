/*
 * Share payload in one of three shapes, chosen by constructor: a bitmap alone; web share info with
 * isWebShare set; or a bitmap plus a Uri with useUri set. Fields the chosen constructor doesn't
 * set stay null or false.
 */
package com.dormetec.Dormetec.event.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dormetec.Dormetec.bean.cloud.WebShareInfo;

public class ShareData {
    public Bitmap bitmap;
    public boolean isWebShare;
    public Uri uri;
    public boolean useUri = false;
    public WebShareInfo webShareInfo;

    public ShareData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareData(WebShareInfo webShareInfo) {
        this.isWebShare = true;
        this.webShareInfo = webShareInfo;
    }

    public ShareData(Bitmap bitmap, Uri uri) {
        this.useUri = true;
        this.bitmap = bitmap;
        this.uri = uri;
    }
}
