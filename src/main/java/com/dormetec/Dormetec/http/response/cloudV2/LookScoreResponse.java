/*
 * Holds score figures: three counts kept as strings, and a pixel count and a score kept as ints.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class LookScoreResponse extends BaseResponseJson {

    /**
     * AniCnt, RecommendCnt and TopCnt are Strings, so arithmetic on them needs parsing first.
     * Integer.parseInt throws NumberFormatException on null or on non-numeric text. PixelCnt and
     * Score need no parsing.
     */
    private String AniCnt;
    private String RecommendCnt;
    private String TopCnt;
    private int PixelCnt;
    private int Score;

    public String getAniCnt() {
        return AniCnt;
    }

    public int getPixelCnt() {
        return PixelCnt;
    }

    public String getRecommendCnt() {
        return RecommendCnt;
    }

    public int getScore() {
        return Score;
    }

    public String getTopCnt() {
        return TopCnt;
    }

    public void setAniCnt(String aniCnt) {
        AniCnt = aniCnt;
    }

    public void setPixelCnt(int pixelCnt) {
        PixelCnt = pixelCnt;
    }

    public void setRecommendCnt(String recommendCnt) {
        RecommendCnt = recommendCnt;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setTopCnt(String topCnt) {
        TopCnt = topCnt;
    }
}
