/*
 * Holds the single score value returned for a mission share, read through getScore.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class MissionShareResponse extends BaseResponseJson{

    private int Score;


    public int getScore() {
        return Score;
    }



    public void setScore(int score) {
        Score = score;
    }
}
