/*
 * Models one reply under a comment. Fastjson names map its comment, author, liking and @-mention
 * data. Five further fields have no JSON name; they start at fixed defaults and change only
 * through their setters. CommentListItem wraps instances of this class when it builds non-header
 * rows, and it also lists them in its own commentChildList.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommentChildListItem {

    @JSONField(name = "RegionId")
    private int regionId;
    @JSONField(name = "PixelAmbId")
    private String pixelAmbId;
    @JSONField(name = "PixelAmbName")
    private String pixelAmbName;
    /**
     * Each reply carries two user pairs: AckUserId with AckUserNickName, and UserId with NickName.
     * Nothing here relates or compares the two pairs.
     */
    @JSONField(name = "AckUserId")
    private int ackUserId;
    @JSONField(name = "AckUserNickName")
    private String ackUserNickName;
    @JSONField(name = "Relation")
    private int relation;
    @JSONField(name = "Level")
    private int level;
    @JSONField(name = "UserId")
    private int userId;
    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * IsLike is an int flag kept as received. The class does no boolean conversion and does not
     * adjust likeCnt when the flag changes.
     */
    @JSONField(name = "IsLike")
    private int isLike;
    @JSONField(name = "CommentId")
    private int commentId;
    @JSONField(name = "LikeCnt")
    private int likeCnt;
    @JSONField(name = "HeadId")
    private String headId;
    @JSONField(name = "Comment")
    private String comment;
    /**
     * Date is an int with no unit or formatting applied here.
     */
    @JSONField(name = "Date")
    private int date;
    @JSONField(name = "AuthorLike")
    private int authorLike;
    /**
     * Mention entries for this reply; null when not set.
     */
    @JSONField(name = "AtList")
    private List<AtListItem> atList;

    private int index;
    /**
     * showNum and allNum start at 1, and showLine and showMore start at false. A new reply keeps
     * those values until a setter changes them; CommentListItem instead starts showLine at true.
     */
    private int showNum = 1;
    private boolean showLine;
    private int allNum = 1;
    private boolean showMore;

    public int getAckUserId() {
        return ackUserId;
    }

    public String getAckUserNickName() {
        return ackUserNickName;
    }

    public int getAllNum() {
        return allNum;
    }

    public List<AtListItem> getAtList() {
        return atList;
    }

    public int getAuthorLike() {
        return authorLike;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getDate() {
        return date;
    }

    public String getHeadId() {
        return headId;
    }

    public int getIndex() {
        return index;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPixelAmbId() {
        return pixelAmbId;
    }

    public String getPixelAmbName() {
        return pixelAmbName;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getRelation() {
        return relation;
    }

    public int getShowNum() {
        return showNum;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setAckUserId(int ackUserId) {
        this.ackUserId = ackUserId;
    }

    public void setAckUserNickName(String ackUserNickName) {
        this.ackUserNickName = ackUserNickName;
    }

    /**
     * No check ties allNum to showNum or to any list size, so any int, including 0 or a negative
     * value, is stored.
     */
    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setAtList(List<AtListItem> atList) {
        this.atList = atList;
    }

    public void setAuthorLike(int authorLike) {
        this.authorLike = authorLike;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPixelAmbId(String pixelAmbId) {
        this.pixelAmbId = pixelAmbId;
    }

    public void setPixelAmbName(String pixelAmbName) {
        this.pixelAmbName = pixelAmbName;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
