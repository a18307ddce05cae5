/*
 * Represents one row of a sectioned list built on SectionEntity. A row is either a header that
 * holds a top-level comment's own fastjson-mapped fields, or an item that wraps a
 * CommentChildListItem. The top-level comment also keeps its replies in commentChildList and its
 * mentions in atList. Like the reply class, it adds index, showNum, showLine and showMore without
 * JSON names, but here showLine starts true and there is no allNum.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class CommentListItem extends SectionEntity<CommentChildListItem> {
    @JSONField(name = "PixelAmbName")
    private String pixelAmbName;
    @JSONField(name = "RegionId")
    private int regionId;
    @JSONField(name = "UserId")
    private int userId;
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Relation")
    private int relation;
    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "Level")
    private int level;
    /**
     * IsLike and LikeCnt are independent ints; setting one leaves the other as it was.
     */
    @JSONField(name = "IsLike")
    private int isLike;
    @JSONField(name = "HeadId")
    private String headId;
    /**
     * Date is kept as an int without conversion.
     */
    @JSONField(name = "Date")
    private int date;
    @JSONField(name = "Comment")
    private String comment;
    @JSONField(name = "CommentId")
    private int commentId;
    @JSONField(name = "LikeCnt")
    private int likeCnt;
    @JSONField(name = "AuthorLike")
    private int authorLike;
    @JSONField(name = "PixelAmbId")
    private String pixelAmbId;
    /**
     * Replies for this comment, as received. This list is separate from the SectionEntity
     * wrapping: a row for a reply is a different CommentListItem, made with the reply constructor.
     */
    @JSONField(name = "CommentChildList")
    private List<CommentChildListItem> commentChildList;
    @JSONField(name = "AtList")
    private List<AtListItem> atList;

    private int index;
    private int showNum = 1;
    private boolean showLine = true;
    private boolean showMore;

    // Default entries act as section headers
    public CommentListItem() {
        // An object created through this constructor, including one fastjson builds from JSON, is
        // a header labelled "header" and wraps no reply.
        super(true,"header");
    }
    /**
     * Lets callers choose the header flag and label. With isHeader false, no reply is wrapped and
     * the row carries only this object's own fields.
     */
    public CommentListItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Wraps a reply as a non-header row; SectionEntity stores the reply as the row's item. This
     * object's own comment fields stay at their defaults unless set.
     */
    public CommentListItem(CommentChildListItem t) {
        super(t);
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

    public List<CommentChildListItem> getCommentChildList() {
        return commentChildList;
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

    public void setAtList(List<AtListItem> atList) {
        this.atList = atList;
    }

    public void setAuthorLike(int authorLike) {
        this.authorLike = authorLike;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentChildList(List<CommentChildListItem> commentChildList) {
        this.commentChildList = commentChildList;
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

    /**
     * Any value passed here replaces the true default.
     */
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
