/*
 * Holds a gallery id and a play id, written to JSON under the keys GalleryId and PlayId, alongside
 * the fields BaseLoadMoreRequest contributes.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class PlayListAddImageToListRequest extends BaseLoadMoreRequest {

    /**
     * This is a primitive int, so an id that is never set is serialized as 0 rather than left out.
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
