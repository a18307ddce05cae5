/*
 * Reply body holding seventeen int counters for parts of a user's personal info, extending
 * BaseResponseJson. It only stores values: each getter returns its field as set and each setter
 * writes it without checks, so negative or very large numbers pass through unchanged. Field names
 * copy the keys of the sample block.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetPersonalInfoCntResponse extends BaseResponseJson {

    /**
     * HeadCnt : 11
     * EmailCnt : 1
     * NickNameCnt : 2
     * SignCnt : 1
     * CountryCnt : 0
     * BackgroundCnt : 1
     * BlueProductFlagCnt : 0
     * PhoneCnt : 0
     * DeviceCnt : 0
     * WiFiCnt : 0
     * LocationCnt : 2
     * CommentCnt : 2
     * UploadCnt : 0
     * RecrodCnt : 0
     * MusicCnt : 0
     * UploadPhotoCnt : 0
     * LogCnt : 0
     */

    private int HeadCnt;
    /**
     * Every counter is a primitive int, so a counter that never receives a value reads 0, like the
     * many zero entries in the sample.
     */
    private int EmailCnt;
    private int NickNameCnt;
    private int SignCnt;
    private int CountryCnt;
    private int BackgroundCnt;
    /**
     * BlueProductFlagCnt is a count like the rest, separate from the BlueProductFlag value held in
     * GetPersonalInfoResponse.
     */
    private int BlueProductFlagCnt;
    private int PhoneCnt;
    private int DeviceCnt;
    private int WiFiCnt;
    private int LocationCnt;
    private int CommentCnt;
    private int UploadCnt;
    /**
     * The field, its getter and its setter all use the RecrodCnt spelling taken from the sample
     * key.
     */
    private int RecrodCnt;
    private int MusicCnt;
    private int UploadPhotoCnt;
    private int LogCnt;

    /**
     * Getters return the stored count directly; no totals or derived values are computed anywhere
     * in this class.
     */
    public int getHeadCnt() {
        return HeadCnt;
    }

    /**
     * Setters accept any int, including negatives, with no range check.
     */
    public void setHeadCnt(int HeadCnt) {
        this.HeadCnt = HeadCnt;
    }

    public int getEmailCnt() {
        return EmailCnt;
    }

    public void setEmailCnt(int EmailCnt) {
        this.EmailCnt = EmailCnt;
    }

    public int getNickNameCnt() {
        return NickNameCnt;
    }

    public void setNickNameCnt(int NickNameCnt) {
        this.NickNameCnt = NickNameCnt;
    }

    public int getSignCnt() {
        return SignCnt;
    }

    public void setSignCnt(int SignCnt) {
        this.SignCnt = SignCnt;
    }

    public int getCountryCnt() {
        return CountryCnt;
    }

    public void setCountryCnt(int CountryCnt) {
        this.CountryCnt = CountryCnt;
    }

    public int getBackgroundCnt() {
        return BackgroundCnt;
    }

    public void setBackgroundCnt(int BackgroundCnt) {
        this.BackgroundCnt = BackgroundCnt;
    }

    public int getBlueProductFlagCnt() {
        return BlueProductFlagCnt;
    }

    public void setBlueProductFlagCnt(int BlueProductFlagCnt) {
        this.BlueProductFlagCnt = BlueProductFlagCnt;
    }

    public int getPhoneCnt() {
        return PhoneCnt;
    }

    public void setPhoneCnt(int PhoneCnt) {
        this.PhoneCnt = PhoneCnt;
    }

    public int getDeviceCnt() {
        return DeviceCnt;
    }

    public void setDeviceCnt(int DeviceCnt) {
        this.DeviceCnt = DeviceCnt;
    }

    public int getWiFiCnt() {
        return WiFiCnt;
    }

    public void setWiFiCnt(int WiFiCnt) {
        this.WiFiCnt = WiFiCnt;
    }

    public int getLocationCnt() {
        return LocationCnt;
    }

    public void setLocationCnt(int LocationCnt) {
        this.LocationCnt = LocationCnt;
    }

    public int getCommentCnt() {
        return CommentCnt;
    }

    public void setCommentCnt(int CommentCnt) {
        this.CommentCnt = CommentCnt;
    }

    public int getUploadCnt() {
        return UploadCnt;
    }

    public void setUploadCnt(int UploadCnt) {
        this.UploadCnt = UploadCnt;
    }

    public int getRecrodCnt() {
        return RecrodCnt;
    }

    public void setRecrodCnt(int RecrodCnt) {
        this.RecrodCnt = RecrodCnt;
    }

    public int getMusicCnt() {
        return MusicCnt;
    }

    public void setMusicCnt(int MusicCnt) {
        this.MusicCnt = MusicCnt;
    }

    public int getUploadPhotoCnt() {
        return UploadPhotoCnt;
    }

    public void setUploadPhotoCnt(int UploadPhotoCnt) {
        this.UploadPhotoCnt = UploadPhotoCnt;
    }

    public int getLogCnt() {
        return LogCnt;
    }

    public void setLogCnt(int LogCnt) {
        this.LogCnt = LogCnt;
    }
}
