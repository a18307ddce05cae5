/*
 * Request carrying a gallery id and a score as GalleryId and Score. Unlike FillGameFinishRequest,
 * the score key here is plain Score.
 */
package com.dormetec.Dormetec.http.request.fillGame;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FillGameSetScoreRequest extends BaseRequestJson
{
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "Score")
    private int score;


    /**
     * Leaves the command unset, the same way FillGameFinishRequest does.
     */
    public FillGameSetScoreRequest()
    {
        super();
    }

    public int getGalleryId()
    {
        return galleryId;
    }

    public int getScore()
    {
        return score;
    }

    public void setGalleryId(int galleryId)
    {
        this.galleryId = galleryId;
    }

    public void setScore(int score)
    {
        this.score = score;
    }
}
