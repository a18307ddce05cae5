/*
 * Response returning a fill game score as an int, alongside the base response fields.
 */
package com.dormetec.Dormetec.http.response.fillgame;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class FinishGameResponse extends BaseResponseJson
{
    private int FillGameScore;

    public int getFillGameScore() {
        return FillGameScore;
    }

    public void setFillGameScore(int fillGameScore) {
        FillGameScore = fillGameScore;
    }
}
