/*
 * Response payload returning a single integer play id in a capitalized field with no JSON
 * annotation.
 */
package com.dormetec.Dormetec.http.response.playList;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class PlaylistNewListResponse extends BaseResponseJson {

    private int PlayId;

    public int getPlayId() {
        return PlayId;
    }

    public void setPlayId(int playId) {
        PlayId = playId;
    }
}
