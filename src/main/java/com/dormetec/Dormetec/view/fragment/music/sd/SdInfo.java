package com.dormetec.Dormetec.view.fragment.music.sd;

import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;

/**
 * The SD card playback state the device last reported: play position and length, the track
 * playing, whether it plays, the progress and the play mode.
 */
public class SdInfo {
    public int current;
    public int total;
    public int playIndex;
    public boolean playing;
    public int progress;
    public MusicBaseFragment.MusicBaseMode mode = MusicBaseFragment.MusicBaseMode.Circle;

    @Override
    public String toString() {
        return "SdInfo{current=" + current + ", total=" + total + ", playIndex=" + playIndex
                + ", playing=" + playing + ", progress=" + progress + ", mode=" + mode + '}';
    }
}
