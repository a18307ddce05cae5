/*
 * Contract shared by the app's music backends: choose a playlist and index, play, pause, stop or
 * skip, pause temporarily and resume later, and read the state and the current item's title,
 * description and cover.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

import android.graphics.Bitmap;

public interface MusicPlayer {

    String getDescription2();

    void setPlayIndex(int i);

    boolean togglePlayPause();

    void pauseTemporarily();

    int getPlayIndex();

    void seekTo(int i);

    ePlayerState getState();

    int getDuration();

    int getPosition();

    PlayMode getPlayMode();

    Bitmap getCover();

    void skip(boolean next);

    Object getCurrentItem();

    void setRepeatMode(int i);

    void setPlayList(Object obj);

    void reset();

    void resumeIfTemporary();

    String getTitle2();

    void pause();

    void play();

    void stop();

    /** Whether starting this player stops the others; every music player does. */
    default boolean isExclusive() {
        return true;
    }
}
