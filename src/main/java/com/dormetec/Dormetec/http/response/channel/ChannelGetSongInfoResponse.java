/*
 * Response holder with one string field, songInfo, named in lower camel case unlike most sibling
 * responses; it is null until set.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelGetSongInfoResponse extends BaseResponseJson {
    private String songInfo;

    public String getSongInfo() {
        return this.songInfo;
    }

    public void setSongInfo(String songInfo) {
        this.songInfo = songInfo;
    }
}
