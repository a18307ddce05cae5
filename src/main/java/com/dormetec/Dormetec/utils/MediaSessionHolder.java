package com.dormetec.Dormetec.utils;

import android.support.v4.media.session.MediaSessionCompat;

import com.dormetec.Dormetec.GlobalApplication;

/**
 * The app's one media session, made active on first use, so the music notification's media style
 * carries its token and the system treats the app as the one playing.
 */
public class MediaSessionHolder {
    private static MediaSessionCompat mediaSession;

    public static synchronized MediaSessionCompat getMediaSession() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(GlobalApplication.getInstance(), "Dormetec");
            mediaSession.setActive(true);
        }
        return mediaSession;
    }
}
