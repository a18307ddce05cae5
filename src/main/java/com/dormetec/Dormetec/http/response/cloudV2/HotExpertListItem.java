/*
 * Holds one list entry read from server JSON: a user id, a nickname, a head file id, a country
 * code, a level and two PixelAmb values. No field has @JSONField, and every accessor just reads or
 * writes a field.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

public class HotExpertListItem {
    private String CountryISOCode;
    /**
     * ExpertHeadFileID ends in upper-case ID, unlike PixelAmbId. Its getter and setter keep that
     * spelling, so a rename must change the field and both accessors together.
     */
    private String ExpertHeadFileID;
    /**
     * ExpertUserId and Level are int and read as 0 when missing, while the String fields stay
     * null.
     */
    private int ExpertUserId;
    private int Level;
    private String NickName;
    private String PixelAmbId;
    private String PixelAmbName;

    public HotExpertListItem() {
    }

    public String getCountryISOCode() {
        return this.CountryISOCode;
    }

    public String getExpertHeadFileID() {
        return this.ExpertHeadFileID;
    }

    public int getExpertUserId() {
        return this.ExpertUserId;
    }

    public int getLevel() {
        return this.Level;
    }

    public String getNickName() {
        return this.NickName;
    }

    public String getPixelAmbId() {
        return this.PixelAmbId;
    }

    public String getPixelAmbName() {
        return this.PixelAmbName;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.CountryISOCode = countryISOCode;
    }

    public void setExpertHeadFileID(String expertHeadFileID) {
        this.ExpertHeadFileID = expertHeadFileID;
    }

    public void setExpertUserId(int expertUserId) {
        this.ExpertUserId = expertUserId;
    }

    public void setLevel(int level) {
        this.Level = level;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public void setPixelAmbId(String pixelAmbId) {
        this.PixelAmbId = pixelAmbId;
    }

    public void setPixelAmbName(String pixelAmbName) {
        this.PixelAmbName = pixelAmbName;
    }
}
