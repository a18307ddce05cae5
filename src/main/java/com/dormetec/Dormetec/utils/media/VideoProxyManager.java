package com.dormetec.Dormetec.utils.media;

import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.File;

/**
 * Gives the player the address to play a video from: the copy in the app's video cache when one
 * was saved under the video's file name, else the source itself.
 */
public class VideoProxyManager {

    public VideoProxyManager getProxy() {
        return this;
    }

    public String getProxyUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            File cached = new File(new File(GlobalApplication.getInstance().getCacheDir(), "video-cache"), name);
            if (cached.exists()) {
                return Uri.fromFile(cached).toString();
            }
        }
        return url;
    }
}
