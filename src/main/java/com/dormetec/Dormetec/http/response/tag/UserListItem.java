/*
 * Holds one user's profile as read from JSON: ids, nickname, country code, region, level, score,
 * fan count, an int follow flag and a name stored under PixelAmbName. Every field carries a
 * @JSONField name, so renaming a Java field leaves its JSON key unchanged, while editing the
 * annotation changes which key it binds to.
 */
package com.dormetec.Dormetec.http.response.tag;

import com.alibaba.fastjson.annotation.JSONField;

public class UserListItem {

    /**
     * Kept as the raw string from the payload; nothing here checks it against ISO country codes or
     * against regionId.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "FansCnt")
    private int fansCnt;
    @JSONField(name = "HeadId")
    private String headId;
    /**
     * An int rather than a boolean, stored exactly as received with no conversion, the same as the
     * IsFollow fields of TagListItem and TagGetTagInfoResponse.
     */
    @JSONField(name = "IsFollow")
    private int isFollow;
    @JSONField(name = "Level")
    private int level;
    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "PixelAmbName")
    private String pixelAmbName;
    @JSONField(name = "RegionId")
    private int regionId;
    @JSONField(name = "Score")
    private int score;
    @JSONField(name = "UserId")
    private int userId;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public String getHeadId() {
        return headId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPixelAmbName() {
        return pixelAmbName;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getScore() {
        return score;
    }

    public int getUserId() {
        return userId;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPixelAmbName(String pixelAmbName) {
        this.pixelAmbName = pixelAmbName;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
