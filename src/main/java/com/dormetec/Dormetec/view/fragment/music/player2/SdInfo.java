/*
 * Plain mutable holder for the status that MusicPlayerManager.parseSdInfo decodes; the player and
 * track-list pages read its fields, and playMode stays Circle until a frame carries a known mode.
 */
package com.dormetec.Dormetec.view.fragment.music.player2;

import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;

public class SdInfo {
    public int curTime; //当前播放时长
    public int totalTime;  //sd卡歌曲总时长
    public int musicId; //当前播放歌曲的id　index从0　开始
    public boolean status;  //0 关闭　1 开启
    /**
     * Decoded from one unsigned byte, so 0 to 255.
     */
    public int volume;
    public MusicBaseFragment.MusicBaseMode playMode = MusicBaseFragment.MusicBaseMode.Circle;

    @Override
    public String toString() {
        return "SdInfo{" +
                "cur_time=" + curTime +
                ", total_time=" + totalTime +
                ", music_id=" + musicId +
                ", status=" + status +
                ", vol=" + volume +
                ", playMode=" + playMode +
                '}';
    }
}
