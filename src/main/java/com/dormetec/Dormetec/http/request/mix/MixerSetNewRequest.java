/*
 * Request for the "Mixer/SetNew" command, carrying a mode and a music index under the JSON keys
 * "Mode" and "MusicIndex".
 */
package com.dormetec.Dormetec.http.request.mix;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MixerSetNewRequest extends BaseRequestJson {

    @JSONField(name = "Mode")
    private int Mode;
    @JSONField(name = "MusicIndex")
    private int MusicIndex;


    public int getMode() {
        return Mode;
    }

    public int getMusicIndex() {
        return MusicIndex;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setMusicIndex(int musicIndex) {
        MusicIndex = musicIndex;
    }

    public MixerSetNewRequest() {
        setCommand("Mixer/SetNew");
    }

    /**
     * Sets the same command string as the no-argument constructor, so a request built either way
     * names the same command.
     */
    public MixerSetNewRequest(int mode, int musicIndex) {
        setCommand("Mixer/SetNew");
        Mode = mode;
        MusicIndex = musicIndex;
    }
}
