/*
 * Holds a page of comments: CommentListNum, CurListNum and a list of CommentListBean entries. Each
 * entry is the text of one comment plus its id, its Date, its like state and its author's details.
 * All members are plain accessors with no checks, conversions or derived values.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetCommentListV2Response extends BaseResponseJson {


    /**
     * CommentListNum : 1
     * CurListNum : 1
     */

    private int CommentListNum;
    /**
     * CommentListNum and CurListNum are both 1 in the sample. Nothing here checks them against
     * CommentList.size().
     */
    private int CurListNum;
    private List<CommentListBean> CommentList;

    public int getCommentListNum() {
        return CommentListNum;
    }

    public void setCommentListNum(int CommentListNum) {
        this.CommentListNum = CommentListNum;
    }

    public int getCurListNum() {
        return CurListNum;
    }

    public void setCurListNum(int CurListNum) {
        this.CurListNum = CurListNum;
    }

    public List<CommentListBean> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentListBean> CommentList) {
        this.CommentList = CommentList;
    }

    /**
     * One comment. It is static, so entries can be built on their own. It stores the author's
     * name, head id and region with each comment rather than referring to a separate user object.
     */
    public static class CommentListBean {
        /**
         * Comment :
         * CommentId : 210011
         * Date : 1552292165
         * NickName :
         * IsLike : 0
         * LikeCnt : 0
         * HeadId : 252d9f3d925147a98002d9a2f69430aa.png
         * UserId : 1006666
         * Level :
         * PixelAmbId :
         * PixelAmbName :
         * CountryISOCode :
         * RegionId :
         */

        private String Comment;
        /**
         * CommentId is an int, 210011 in the sample. No uniqueness is enforced here.
         */
        private int CommentId;
        /**
         * Date is a long, so values above 2147483647 fit. The sample value 1552292165 would also
         * fit an int.
         */
        private long Date;
        private String NickName;
        /**
         * IsLike and LikeCnt are separate ints. setIsLike does not change LikeCnt, so changing one
         * leaves the other as it was.
         */
        private int IsLike;
        private int LikeCnt;
        private String HeadId;
        private int UserId;
        /**
         * Level and RegionId are ints, though the sample shows them empty. A field that is never
         * set keeps the Java default of 0.
         */
        private int Level;
        /**
         * PixelAmbId and PixelAmbName are empty in the sample. They are plain strings, returned
         * unchanged.
         */
        private String PixelAmbId;
        private String PixelAmbName;
        private String CountryISOCode;
        private int RegionId;

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getCommentId() {
            return CommentId;
        }

        public void setCommentId(int CommentId) {
            this.CommentId = CommentId;
        }

        public long getDate() {
            return Date;
        }

        public void setDate(long Date) {
            this.Date = Date;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int IsLike) {
            this.IsLike = IsLike;
        }

        public int getLikeCnt() {
            return LikeCnt;
        }

        public void setLikeCnt(int LikeCnt) {
            this.LikeCnt = LikeCnt;
        }

        public String getHeadId() {
            return HeadId;
        }

        public void setHeadId(String HeadId) {
            this.HeadId = HeadId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String pixelAmbId) {
            PixelAmbId = pixelAmbId;
        }

        public String getPixelAmbName() {
            return PixelAmbName;
        }

        public void setPixelAmbName(String pixelAmbName) {
            PixelAmbName = pixelAmbName;
        }

        public String getCountryISOCode() {
            return CountryISOCode;
        }

        public void setCountryISOCode(String countryISOCode) {
            CountryISOCode = countryISOCode;
        }

        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int regionId) {
            RegionId = regionId;
        }
    }
}
