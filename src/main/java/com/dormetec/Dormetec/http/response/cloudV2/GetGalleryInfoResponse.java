/*
 * Holds the details of one gallery entry read from server JSON on top of BaseResponseJson: ids,
 * names, counters, flags, a tag list and a list of AtListItem. No field carries @JSONField. Fields
 * mix int and Integer: an absent key leaves an int at 0 but an Integer at null, so callers must
 * null-check the Integer getters before unboxing. Every getter returns the stored value and every
 * setter replaces it; nothing is derived.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetGalleryInfoResponse extends BaseResponseJson {
    private int AIFlag;
    /**
     * setAtList stores the given list reference itself, so later changes the caller makes to that
     * list show through getAtList. The field is null when the key is absent.
     */
    private List<AtListItem> AtList;
    private int CheckConfirm;
    /**
     * Integer rather than int, so a missing CommentCnt stays null, and unboxing it, as in int n =
     * getCommentCnt(), then throws NullPointerException.
     */
    private Integer CommentCnt;
    /**
     * CommentUTC and LikeUTC are int, so a missing value reads as 0 rather than null.
     */
    private int CommentUTC;
    private String Content;
    private int CopyrightFlag;
    private String CountryISOCode;
    /**
     * CurListNum is an Integer here, while GetCommentListV3Response keeps its CurListNum as int.
     */
    private Integer CurListNum;
    private Integer Date;
    private String FileId;
    private String FileName;
    private Integer FileType;
    private Integer HideFlag;
    private int IsDel;
    private int IsFollow;
    /**
     * IsLike is an Integer here but an int in GalleryListItem, so this field can be null while the
     * list item's field of the same name can only default to 0.
     */
    private Integer IsLike;
    private Integer IsNewComment;
    private String LayerFileId;
    private int Level;
    /**
     * LikeCnt, ShareCnt and WatchCnt are Integer counters. Check them against null before
     * arithmetic, since a missing key leaves them null, not 0.
     */
    private Integer LikeCnt;
    private int LikeUTC;
    private String MusicFileId;
    private String OriginalFileId;
    /**
     * OriginalGalleryId is null when the key is absent, which an int field could not express.
     * OriginalFileId likewise stays null.
     */
    private Integer OriginalGalleryId;
    private String PixelAmbId;
    private String PixelAmbName;
    private int PrivateFlag;
    private int RegionId;
    private Integer ShareCnt;
    private String UserHeaderId;
    private Integer UserId;
    private String UserName;
    private Integer WatchCnt;
    /**
     * fileTagArray is the only field that starts in lower case. setFileTagArray stores the given
     * list reference as is, without copying.
     */
    private List<String> fileTagArray;

    public GetGalleryInfoResponse() {
    }

    public int getAIFlag() {
        return this.AIFlag;
    }

    public List<AtListItem> getAtList() {
        return this.AtList;
    }

    public int getCheckConfirm() {
        return this.CheckConfirm;
    }

    public Integer getCommentCnt() {
        return this.CommentCnt;
    }

    public int getCommentUTC() {
        return this.CommentUTC;
    }

    public String getContent() {
        return this.Content;
    }

    public int getCopyrightFlag() {
        return this.CopyrightFlag;
    }

    public String getCountryISOCode() {
        return this.CountryISOCode;
    }

    public Integer getCurListNum() {
        return this.CurListNum;
    }

    public Integer getDate() {
        return this.Date;
    }

    public String getFileId() {
        return this.FileId;
    }

    public String getFileName() {
        return this.FileName;
    }

    public List<String> getFileTagArray() {
        return this.fileTagArray;
    }

    public Integer getFileType() {
        return this.FileType;
    }

    public Integer getHideFlag() {
        return this.HideFlag;
    }

    public int getIsDel() {
        return this.IsDel;
    }

    public int getIsFollow() {
        return this.IsFollow;
    }

    public Integer getIsLike() {
        return this.IsLike;
    }

    public Integer getIsNewComment() {
        return this.IsNewComment;
    }

    public String getLayerFileId() {
        return this.LayerFileId;
    }

    public int getLevel() {
        return this.Level;
    }

    public Integer getLikeCnt() {
        return this.LikeCnt;
    }

    public int getLikeUTC() {
        return this.LikeUTC;
    }

    public String getMusicFileId() {
        return this.MusicFileId;
    }

    public String getOriginalFileId() {
        return this.OriginalFileId;
    }

    public Integer getOriginalGalleryId() {
        return this.OriginalGalleryId;
    }

    public String getPixelAmbId() {
        return this.PixelAmbId;
    }

    public String getPixelAmbName() {
        return this.PixelAmbName;
    }

    public int getPrivateFlag() {
        return this.PrivateFlag;
    }

    public int getRegionId() {
        return this.RegionId;
    }

    public Integer getShareCnt() {
        return this.ShareCnt;
    }

    public String getUserHeaderId() {
        return this.UserHeaderId;
    }

    public Integer getUserId() {
        return this.UserId;
    }

    public String getUserName() {
        return this.UserName;
    }

    public Integer getWatchCnt() {
        return this.WatchCnt;
    }

    public void setAIFlag(int aiFlag) {
        this.AIFlag = aiFlag;
    }

    public void setAtList(List<AtListItem> atList) {
        this.AtList = atList;
    }

    public void setCheckConfirm(int checkConfirm) {
        this.CheckConfirm = checkConfirm;
    }

    public void setCommentCnt(Integer commentCnt) {
        this.CommentCnt = commentCnt;
    }

    public void setCommentUTC(int commentUTC) {
        this.CommentUTC = commentUTC;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.CopyrightFlag = copyrightFlag;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.CountryISOCode = countryISOCode;
    }

    public void setCurListNum(Integer curListNum) {
        this.CurListNum = curListNum;
    }

    public void setDate(Integer date) {
        this.Date = date;
    }

    public void setFileId(String fileId) {
        this.FileId = fileId;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public void setFileTagArray(List<String> fileTagArray) {
        this.fileTagArray = fileTagArray;
    }

    public void setFileType(Integer fileType) {
        this.FileType = fileType;
    }

    public void setHideFlag(Integer hideFlag) {
        this.HideFlag = hideFlag;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }

    public void setIsFollow(int isFollow) {
        this.IsFollow = isFollow;
    }

    public void setIsLike(Integer isLike) {
        this.IsLike = isLike;
    }

    public void setIsNewComment(Integer isNewComment) {
        this.IsNewComment = isNewComment;
    }

    public void setLayerFileId(String layerFileId) {
        this.LayerFileId = layerFileId;
    }

    public void setLevel(int level) {
        this.Level = level;
    }

    public void setLikeCnt(Integer likeCnt) {
        this.LikeCnt = likeCnt;
    }

    public void setLikeUTC(int likeUTC) {
        this.LikeUTC = likeUTC;
    }

    public void setMusicFileId(String musicFileId) {
        this.MusicFileId = musicFileId;
    }

    public void setOriginalFileId(String originalFileId) {
        this.OriginalFileId = originalFileId;
    }

    public void setOriginalGalleryId(Integer originalGalleryId) {
        this.OriginalGalleryId = originalGalleryId;
    }

    public void setPixelAmbId(String pixelAmbId) {
        this.PixelAmbId = pixelAmbId;
    }

    public void setPixelAmbName(String pixelAmbName) {
        this.PixelAmbName = pixelAmbName;
    }

    public void setPrivateFlag(int privateFlag) {
        this.PrivateFlag = privateFlag;
    }

    public void setRegionId(int regionId) {
        this.RegionId = regionId;
    }

    public void setShareCnt(Integer shareCnt) {
        this.ShareCnt = shareCnt;
    }

    public void setUserHeaderId(String userHeaderId) {
        this.UserHeaderId = userHeaderId;
    }

    public void setUserId(Integer userId) {
        this.UserId = userId;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setWatchCnt(Integer watchCnt) {
        this.WatchCnt = watchCnt;
    }
}
