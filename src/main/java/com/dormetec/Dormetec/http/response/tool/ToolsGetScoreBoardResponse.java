/*
 * Carries a pair of scores, BlueScore and RedScore, as plain ints with no range check, so negative
 * or very large values are kept exactly as set.
 */
package com.dormetec.Dormetec.http.response.tool;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ToolsGetScoreBoardResponse extends BaseResponseJson {


    /**
     * BlueScore : int
     * RedScore : int
     */

    private int BlueScore;
    /**
     * Both scores start at 0 until a setter runs, so an unset board reads 0 to 0.
     */
    private int RedScore;

    public int getBlueScore() {
        return BlueScore;
    }

    public int getRedScore() {
        return RedScore;
    }

    public void setBlueScore(int BlueScore) {
        this.BlueScore = BlueScore;
    }

    public void setRedScore(int RedScore) {
        this.RedScore = RedScore;
    }
}
