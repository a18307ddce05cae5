/*
 * Holds a page of CommentListItem entries, two list counters and a total comment count, read from
 * server JSON on top of BaseResponseJson. getDisplayCommentCnt derives a count to show from the
 * total and the loaded list.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetCommentListV3Response extends BaseResponseJson {
    private List<CommentListItem> CommentList;
    private int CommentListNum;
    private int CurListNum;
    @JSONField(
            name = "TotalCommentCnt"
    )
    private int totalCommentCnt;

    public GetCommentListV3Response() {
    }

    public List<CommentListItem> getCommentList() {
        return this.CommentList;
    }

    public int getCommentListNum() {
        return this.CommentListNum;
    }

    public int getCurListNum() {
        return this.CurListNum;
    }

    public int getDisplayCommentCnt() {
        // The total is used only above 30, and otherwise the loaded list is counted. Example:
        // total 45 gives 45; total 30 with 12 items loaded gives 12, since 30 is not above the
        // threshold; total 5 with a null list gives 0.
        if (this.totalCommentCnt > 30) {
            return this.totalCommentCnt;
        } else {
            List<CommentListItem> list = this.CommentList;
            return list != null ? list.size() : 0;
        }
    }

    public int getTotalCommentCnt() {
        return this.totalCommentCnt;
    }

    public void setCommentList(List<CommentListItem> commentList) {
        this.CommentList = commentList;
    }

    public void setCommentListNum(int commentListNum) {
        this.CommentListNum = commentListNum;
    }

    public void setCurListNum(int curListNum) {
        this.CurListNum = curListNum;
    }

    public void setTotalCommentCnt(int totalCommentCnt) {
        this.totalCommentCnt = totalCommentCnt;
    }
}
