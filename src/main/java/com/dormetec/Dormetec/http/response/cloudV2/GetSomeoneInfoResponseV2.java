/*
 * Holds a user's public profile: identity strings, follower, following and like counts, level and
 * score, several int flags, a web link, a signature string and a list of medal images. Its nested
 * MedalListBean carries only an image id. It is a different class from
 * MedalListResponse.MedalListBean despite sharing the simple name, so imports must pick the right
 * one. All members are plain accessors with no checks.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetSomeoneInfoResponseV2 extends BaseResponseJson {

    private String CountryISOCode;
    /**
     * BlackFlag, PixelAmbTypeId and PixelFlag are int codes. They are declared first, but their
     * accessors sit at the end of the class.
     */
    private int BlackFlag;
    private int PixelAmbTypeId;
    private int PixelFlag;

    private int FansCnt;
    private int FollowCnt;
    private String HeadId;
    private int IsFollow;
    private int Level;
    private int LikeCnt;
    private String NickName;
    private String PixelAmbId;
    private String PixelAmbName;
    /**
     * A String here, while CommentListBean keeps RegionId as an int. Comparing across the two
     * needs a conversion: the text "12" and the Integer 12 are not equal under equals.
     */
    private String RegionId;
    /**
     * Null until set, and each element holds one image id and nothing else.
     */
    private List<MedalListBean> MedalList;
    private int Score;
    private String WebUrl;
    private String UserNewSign;

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public int getFansCnt() {
        return FansCnt;
    }

    public int getFollowCnt() {
        return FollowCnt;
    }

    public String getHeadId() {
        return HeadId;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public int getLevel() {
        return Level;
    }

    public int getLikeCnt() {
        return LikeCnt;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPixelAmbId() {
        return PixelAmbId;
    }

    public String getPixelAmbName() {
        return PixelAmbName;
    }

    public String getRegionId() {
        return RegionId;
    }

    public List<MedalListBean> getMedalList() {
        return MedalList;
    }

    public int getScore() {
        return Score;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public String getUserNewSign() {
        return UserNewSign;
    }

    public void setCountryISOCode(String countryISOCode) {
        CountryISOCode = countryISOCode;
    }

    public void setFansCnt(int fansCnt) {
        FansCnt = fansCnt;
    }

    public void setFollowCnt(int followCnt) {
        FollowCnt = followCnt;
    }

    public void setHeadId(String headId) {
        HeadId = headId;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setLikeCnt(int likeCnt) {
        LikeCnt = likeCnt;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setPixelAmbId(String pixelAmbId) {
        PixelAmbId = pixelAmbId;
    }

    public void setPixelAmbName(String pixelAmbName) {
        PixelAmbName = pixelAmbName;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public void setMedalList(List<MedalListBean> medalList) {
        MedalList = medalList;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public void setUserNewSign(String userNewSign) {
        UserNewSign = userNewSign;
    }

    public int getBlackFlag() {
        return BlackFlag;
    }

    public int getPixelAmbTypeId() {
        return PixelAmbTypeId;
    }

    public int getPixelFlag() {
        return PixelFlag;
    }

    /**
     * The parameter has the field's name, so the this. prefix is what writes the field. Without
     * it, the assignment would only reassign the parameter and the field would stay 0.
     */
    public void setBlackFlag(int BlackFlag) {
        this.BlackFlag = BlackFlag;
    }

    public void setPixelAmbTypeId(int PixelAmbTypeId) {
        this.PixelAmbTypeId = PixelAmbTypeId;
    }

    public void setPixelFlag(int PixelFlag) {
        this.PixelFlag = PixelFlag;
    }

    /**
     * Holds only an image id for each medal; names, validity and times live in
     * MedalListResponse.MedalListBean instead.
     */
    public static class MedalListBean {

        private String ImageId;

        public String getImageId() {
            return ImageId;
        }

        public void setImageId(String imageId) {
            ImageId = imageId;
        }
    }
}
