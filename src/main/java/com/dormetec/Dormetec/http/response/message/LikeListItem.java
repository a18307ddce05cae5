/*
 * One entry of a notification list, used by the comment, fans and like list responses. It holds
 * the acting user's id, nickname, head id, level, relation and follow flag, plus a date. It also
 * carries ids and names for a clock, a pixel amb, a gallery, a region and country, a comment and a
 * forum. A fixed JSON key given by @JSONField fills each field, and the class has only plain
 * getters and setters.
 */
package com.dormetec.Dormetec.http.response.message;

import com.alibaba.fastjson.annotation.JSONField;

public class LikeListItem
{
    /**
     * Each annotation string is the exact JSON key, so renaming the Java field leaves parsing
     * unchanged, but editing the string does not.
     */
    @JSONField(name = "UserId")
    private int userId;

    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "HeadId")
    private String headId;
    @JSONField(name = "AckUserId")
    private int ackUserId;
    @JSONField(name = "Relation")
    private int relation;
    /**
     * Date is an int, not a long like the send times in other responses, so any value beyond the
     * 32-bit range cannot be held here.
     */
    @JSONField(name = "Date")
    private int date;
    @JSONField(name = "Level")
    private int level;
    /**
     * IsFollow and Relation are plain ints rather than booleans or enums, and this class gives
     * their values no meaning.
     */
    @JSONField(name = "IsFollow")
    private int isFollow;
    /**
     * The ids below start at 0 for ints and null for strings, so an entry that carries only some
     * of them leaves the rest at those defaults.
     */
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "PixelAmbId")
    private String pixelAmbId;
    @JSONField(name = "PixelAmbName")
    private String pixelAmbName;
    @JSONField(name = "GalleryId")
    private int galleryId;

    @JSONField(name = "GalleryFileId")
    private String galleryFileId;
    @JSONField(name = "GalleryName")
    private String galleryName;
    @JSONField(name = "RegionId")
    private int regionId;
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * CommentId, Comment and CommentType describe a comment, and CommentType and LikeType are int
     * codes that this class never checks.
     */
    @JSONField(name = "CommentId")
    private int commentId;
    @JSONField(name = "Comment")
    private String comment;
    @JSONField(name = "CommentType")
    private int commentType;
    @JSONField(name = "ForumId")
    private int forumId;
    @JSONField(name = "LikeType")
    private int likeType;

    /**
     * The accessors are plain reads and writes, with no validation and no defaults beyond the
     * fields' starting values.
     */
    public int getAckUserId() {
        return ackUserId;
    }

    public int getClockId() {
        return clockId;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getDate() {
        return date;
    }

    public int getForumId() {
        return forumId;
    }

    public String getGalleryFileId() {
        return galleryFileId;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public String getGalleryName() {
        return galleryName;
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

    public int getLikeType() {
        return likeType;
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

    public int getUserId() {
        return userId;
    }

    public void setAckUserId(int ackUserId) {
        this.ackUserId = ackUserId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setGalleryFileId(String galleryFileId) {
        this.galleryFileId = galleryFileId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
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

    public void setLikeType(int likeType) {
        this.likeType = likeType;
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

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
