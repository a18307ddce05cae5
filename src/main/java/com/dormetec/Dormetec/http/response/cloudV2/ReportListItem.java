/*
 * Holds one report entry read from server JSON: two user ids, the head id and nickname for one of
 * them, comment text and a classification, ids for a comment, forum, gallery and clock, and report
 * text. Each field is bound by @JSONField to a capitalised JSON key. The class can be used with
 * BaseLoadMoreAdapter through ItemIdProvider.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter.ItemIdProvider;

/**
 * Implements ItemIdProvider so items of this type can be handed to BaseLoadMoreAdapter, which
 * calls provideItemId on each item.
 */
public class ReportListItem implements ItemIdProvider {
    @JSONField(
            name = "BeReportHeadId"
    )
    private String beReportHeadId;
    @JSONField(
            name = "BeReportNickName"
    )
    private String beReportNickName;
    /**
     * The annotation fixes the JSON key as "BeReportUesrId", spelled exactly so. Renaming the Java
     * field or its accessors leaves that key unchanged, and only editing the annotation changes
     * which key is read.
     */
    @JSONField(
            name = "BeReportUesrId"
    )
    private int beReportUesrId;
    /**
     * clockId, commentId, forumId and galleryId are all int, so any of these ids missing from the
     * JSON reads as 0, not null.
     */
    @JSONField(
            name = "ClockId"
    )
    private int clockId;
    @JSONField(
            name = "Comment"
    )
    private String comment;
    /**
     * commentClassify is a plain int, and this class gives its values no meaning or range check.
     */
    @JSONField(
            name = "CommentClassify"
    )
    private int commentClassify;
    @JSONField(
            name = "CommentId"
    )
    private int commentId;
    @JSONField(
            name = "ForumId"
    )
    private int forumId;
    @JSONField(
            name = "GalleryId"
    )
    private int galleryId;
    @JSONField(
            name = "ReportId"
    )
    private int reportId;
    /**
     * reportInfo, comment and the other String fields stay null when their keys are absent.
     */
    @JSONField(
            name = "ReportInfo"
    )
    private String reportInfo;
    @JSONField(
            name = "ReportUserId"
    )
    private int reportUserId;

    public ReportListItem() {
    }

    public String getBeReportHeadId() {
        return this.beReportHeadId;
    }

    public String getBeReportNickName() {
        return this.beReportNickName;
    }

    public int getBeReportUesrId() {
        return this.beReportUesrId;
    }

    public int getClockId() {
        return this.clockId;
    }

    public String getComment() {
        return this.comment;
    }

    public int getCommentClassify() {
        return this.commentClassify;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public int getForumId() {
        return this.forumId;
    }

    public int getGalleryId() {
        return this.galleryId;
    }

    public int getReportId() {
        return this.reportId;
    }

    public String getReportInfo() {
        return this.reportInfo;
    }

    public int getReportUserId() {
        return this.reportUserId;
    }

    /**
     * Every item returns the same BaseLoadMoreAdapter.UNSET_ITEM_ID, whatever its reportId. The
     * adapter therefore gets no per-item id from this class.
     */
    @Override
    public long provideItemId() {
        return BaseLoadMoreAdapter.UNSET_ITEM_ID;
    }

    public void setBeReportHeadId(String beReportHeadId) {
        this.beReportHeadId = beReportHeadId;
    }

    public void setBeReportNickName(String beReportNickName) {
        this.beReportNickName = beReportNickName;
    }

    public void setBeReportUesrId(int beReportUesrId) {
        this.beReportUesrId = beReportUesrId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentClassify(int commentClassify) {
        this.commentClassify = commentClassify;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void setReportUserId(int reportUserId) {
        this.reportUserId = reportUserId;
    }
}
