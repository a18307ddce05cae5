/*
 * Describes one share option: label text, an int image value, and the handler that performs the
 * share. canGif starts false until set. IShareHandle has two entry points, one taking a ShareInfo
 * plus an Activity, the other only an Activity, for web sharing.
 */
package com.dormetec.Dormetec.bean.cloud;

import android.app.Activity;

public class ShareItemBean {
    public String text;
    public int imageView;
    public IShareHandle shareHandle;

    public boolean isCanGif() {
        return canGif;
    }

    public void setCanGif(boolean canGif) {
        this.canGif = canGif;
    }

    boolean canGif=false;

    public ShareItemBean(IShareHandle handle,String text, int imageView) {
        this.text = text;
        this.imageView = imageView;
        this.shareHandle = handle;
    }
    public interface IShareHandle{
        void shareHandle(ShareInfo item, Activity activity);
        void shareWebHandle(Activity activity);
    }
}
