/*
 * Carries one forum post's header data: title, author details, counters, follow and like flags,
 * and two link strings, one named with comment and one without. It does not extend
 * BaseResponseJson, unlike the other response classes here, so it has none of that base class's
 * fields. Every member is a plain getter or setter.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

/**
 * The class has no superclass besides Object and no constructor, so a fresh instance has every int
 * at 0 and every string null.
 */
public class GetForumUrlResponse {

    private String Title;
    private int ForumId;
    /**
     * Held as an int like CommentListBean.Date, so both share the same 2147483647 upper bound.
     */
    private int Date;
    private String NickName;
    private int Level;
    private int UserId;
    private String PixelAmbId;
    private String CountryISOCode;
    private String PixelAmbName;
    private String HeadId;
    private int WatchCnt;
    private int CommentCnt;
    private int LikeCnt;
    /**
     * IsFollow and IsLike are int flags with no boolean view here, so callers compare them
     * numerically.
     */
    private int IsFollow;
    private int IsLike;
    /**
     * The two URL strings are independent, and neither getter falls back to the other when one is
     * null.
     */
    private String LinkUrlWithComment;
    private String LinkUrlNoComment;
    private String ImageId;

    public int getCommentCnt() {
        return CommentCnt;
    }

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public int getDate() {
        return Date;
    }

    public int getForumId() {
        return ForumId;
    }

    public String getHeadId() {
        return HeadId;
    }

    public String getImageId() {
        return ImageId;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public int getIsLike() {
        return IsLike;
    }

    public int getLevel() {
        return Level;
    }

    public int getLikeCnt() {
        return LikeCnt;
    }

    public String getLinkUrlNoComment() {
        return LinkUrlNoComment;
    }

    public String getLinkUrlWithComment() {
        return LinkUrlWithComment;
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

    public String getTitle() {
        return Title;
    }

    public int getUserId() {
        return UserId;
    }

    public int getWatchCnt() {
        return WatchCnt;
    }

    public void setCommentCnt(int commentCnt) {
        CommentCnt = commentCnt;
    }

    public void setCountryISOCode(String countryISOCode) {
        CountryISOCode = countryISOCode;
    }

    public void setDate(int date) {
        Date = date;
    }

    public void setForumId(int forumId) {
        ForumId = forumId;
    }

    public void setHeadId(String headId) {
        HeadId = headId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setLikeCnt(int likeCnt) {
        LikeCnt = likeCnt;
    }

    public void setLinkUrlNoComment(String linkUrlNoComment) {
        LinkUrlNoComment = linkUrlNoComment;
    }

    public void setLinkUrlWithComment(String linkUrlWithComment) {
        LinkUrlWithComment = linkUrlWithComment;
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

    public void setTitle(String title) {
        Title = title;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setWatchCnt(int watchCnt) {
        WatchCnt = watchCnt;
    }
}
