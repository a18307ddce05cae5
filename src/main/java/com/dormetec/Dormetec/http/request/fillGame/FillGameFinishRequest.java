/*
 * Request carrying two ints, the gallery id and a score, under the keys GalleryId and
 * FillGameScore.
 */
package com.dormetec.Dormetec.http.request.fillGame;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FillGameFinishRequest extends BaseRequestJson
{
    @JSONField(name = "GalleryId")
    private int galleryId;

    @JSONField(name = "FillGameScore")
    private int fillGameScore;

    /**
     * No command is set here, so it has to come from BaseRequestJson or the caller; ints that are
     * never set go out as 0.
     */
    public FillGameFinishRequest()
    {
        super();
    }

    public int getGalleryId()
    {
        return galleryId;
    }

    public void setGalleryId(int galleryId)
    {
        this.galleryId = galleryId;
    }

    public int getFillGameScore()
    {
        return fillGameScore;
    }

    public void setFillGameScore(int fillGameScore)
    {
        this.fillGameScore = fillGameScore;
    }
}
