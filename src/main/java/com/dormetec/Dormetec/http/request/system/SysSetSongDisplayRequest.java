/*
 * Request choosing whether music playback shows an animated cover or plays the song directly.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 设置音乐时是否显示动图
 */
public class SysSetSongDisplayRequest extends BaseRequestJson {
    //0 直接播放歌曲 1 显示动图封面
    @JSONField(name = "SongDisplay")
    private int songDisplay;

    public int getSongDisplay() {
        return songDisplay;
    }

    /**
     * Any int is stored unchecked; only 0 and 1 have a documented meaning.
     */
    public void setSongDisplay(int songDisplay) {
        this.songDisplay = songDisplay;
    }
}
