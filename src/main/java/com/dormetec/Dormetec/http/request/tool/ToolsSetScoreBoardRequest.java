/*
 * Request body carrying two independent int scores under the JSON keys RedScore and BlueScore.
 */
package com.dormetec.Dormetec.http.request.tool;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ToolsSetScoreBoardRequest extends BaseRequestJson {
    /**
     * Each score is set separately; one left unset holds 0, and negative values are not rejected
     * here.
     */
    @JSONField(name = "RedScore")
    private int redScore;
    @JSONField(name = "BlueScore")
    private int blueScore;

    public int getRedScore() {
        return redScore;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }
}
