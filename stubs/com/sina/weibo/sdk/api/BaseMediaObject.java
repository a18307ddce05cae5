// Stand-in for the Weibo SDK's BaseMediaObject: shared content with a title, description and thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
