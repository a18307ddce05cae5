/*
 * Names a gallery id and a play id, keyed GalleryId and PlayId, in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistRemoveImageRequest extends BaseRequestJson {
    /**
     * Both ids are ints, and the setters do no checks, so a zero or negative id is passed through
     * as given.
     */
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "PlayId")
    private int playId;

    public int getGalleryId() {
        return galleryId;
    }

    public int getPlayId() {
        return playId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
