/*
 * Holds one page of forum comments: a comment list, two counts and a nested bean for each comment.
 * The nested bean implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type
 * list adapter can read a per-row type through getItemType. Every member only stores or returns a
 * value, so nothing ties the two counts to the size of the list.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetForumCommentResponse extends BaseResponseJson {

    /**
     * Typed as List<CommentListItem>, not as the nested CommentListBean below. It stays null until
     * set, so callers that iterate it need a null check.
     */
    private List<CommentListItem> CommentList;
    /**
     * CommentListNum and CurListNum are independent ints, and neither setter checks them against
     * CommentList.size(). A list of 10 with CommentListNum 40 is kept exactly as given.
     */
    private int CommentListNum;
    private int CurListNum;


    public List<CommentListItem> getCommentList() {
        return CommentList;
    }

    public int getCommentListNum() {
        return CommentListNum;
    }


    public int getCurListNum() {
        return CurListNum;
    }


    public void setCommentList(List<CommentListItem> commentList) {
        CommentList = commentList;
    }

    public void setCommentListNum(int commentListNum) {
        CommentListNum = commentListNum;
    }


    public void setCurListNum(int curListNum) {
        CurListNum = curListNum;
    }

    /**
     * One comment row. itemType is the only lower-case field, and it reads 0 until setItemType is
     * called, so every row reports type 0 unless something assigns it.
     */
    public static class CommentListBean implements MultiItemEntity {

        private String Comment;
        private int CommentId;
        private String CountryISOCode;
        /**
         * An int, so its largest value is 2147483647. Values on a millisecond scale would not fit
         * here, unlike the long Time used for letters.
         */
        private int Date;
        private String HeadId;
        /**
         * A flag carried as an int rather than a boolean, and nothing here limits it to 0 or 1.
         */
        private int IsLike;
        private int Level;
        private int LikeCnt;
        private String NickName;
        private String PixelAmbId;
        private String PixelAmbName;
        private int RegionId;
        private int UserId;
        private int itemType;

        public String getComment() {
            return Comment;
        }

        public int getCommentId() {
            return CommentId;
        }

        public String getCountryISOCode() {
            return CountryISOCode;
        }

        public int getDate() {
            return Date;
        }

        public String getHeadId() {
            return HeadId;
        }

        public int getIsLike() {
            return IsLike;
        }

        /**
         * Required by MultiItemEntity; the multi-item adapter picks a row layout from the value
         * returned here.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public int getLevel() {
            return Level;
        }

        public int getLikeCnt() {
            return LikeCnt;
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

        public int getRegionId() {
            return RegionId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public void setCommentId(int commentId) {
            CommentId = commentId;
        }

        public void setCountryISOCode(String countryISOCode) {
            CountryISOCode = countryISOCode;
        }

        public void setDate(int date) {
            Date = date;
        }

        public void setHeadId(String headId) {
            HeadId = headId;
        }

        public void setIsLike(int isLike) {
            IsLike = isLike;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public void setLikeCnt(int likeCnt) {
            LikeCnt = likeCnt;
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

        public void setRegionId(int regionId) {
            RegionId = regionId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
