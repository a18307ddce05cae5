/*
 * Holds a page of forum posts: two counts and a list of ForumListBean entries, each a flat record
 * of a post's author, counters, links and image, all filled and read through plain accessors.
 * Nothing here checks that the list size matches either count, or that the fields agree with one
 * another. ForumListBean is static, so entries can exist without an outer response.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudForumListResponse extends BaseResponseJson {


    /**
     * HeaderNum : 4
     * TotalNum : 9
     */

    private int HeaderNum;
    /**
     * HeaderNum and TotalNum are stored as received, 4 and 9 in the sample. No code here relates
     * either of them to ForumList.size().
     */
    private int TotalNum;
    private List<ForumListBean> ForumList;

    public int getHeaderNum() {
        return HeaderNum;
    }

    public void setHeaderNum(int headerNum) {
        HeaderNum = headerNum;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public List<ForumListBean> getForumList() {
        return ForumList;
    }

    public void setForumList(List<ForumListBean> forumList) {
        ForumList = forumList;
    }

    /**
     * One forum post. Flags such as IsLike and IsFollow stay ints here, with no boolean helper
     * like the one in CloudListResponseV2.FileListBean, so callers test the number themselves.
     */
    public static class ForumListBean {
        /**
         * PixelAmbName : pixelambname
         * UserId : 1234567890
         * LikeCnt : 100
         * CommentCnt : 30
         * Level : 3
         * Date : 1551332130
         * WatchCnt : 1000
         * LinkUrlWithComment : link url
         * ForumId : 1234567891
         * Title : test
         * IsLike : 0
         * LinkUrlNoComment : link url
         * PixelAmbId :
         * NickName :
         * CountryISOCode : CN
         * IsFollow:0
         * HeadId : 6f578e982b5441c68f28fa23dff41a77.jpg
         * ImageId : 07773250f640f6c3bd15210c005c418c
         */

        private String PixelAmbName;
        /**
         * UserId and ForumId are int. The sample ids 1234567890 and 1234567891 fit below the int
         * limit of 2147483647, but a larger id would not fit these fields.
         */
        private int UserId;
        private int LikeCnt;
        private int CommentCnt;
        private int Level;
        /**
         * Date is an int here, while the comment and cloud-file beans use long. The sample value
         * 1551332130 fits an int.
         */
        private int Date;
        private int WatchCnt;
        /**
         * LinkUrlWithComment and LinkUrlNoComment are separate strings, stored as received.
         * Nothing here builds or checks either URL.
         */
        private String LinkUrlWithComment;
        private int ForumId;
        private String Title;
        private int IsLike;
        private String LinkUrlNoComment;
        private String PixelAmbId;
        private String NickName;
        /**
         * CountryISOCode holds the code as text, CN in the sample. No check of length or case is
         * made.
         */
        private String CountryISOCode;
        /**
         * HeadId and ImageId are plain strings. The sample HeadId ends in a file extension while
         * ImageId does not, and nothing here adds or strips one.
         */
        private String HeadId;
        private String ImageId;
        /**
         * IsFollow holds the int sent for that key, 0 in the sample. setIsFollow takes any int, so
         * values other than 0 and 1 pass through unchanged.
         */
        private int IsFollow;

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int isFollow) {
            IsFollow = isFollow;
        }



        public String getPixelAmbName() {
            return PixelAmbName;
        }

        public void setPixelAmbName(String PixelAmbName) {
            this.PixelAmbName = PixelAmbName;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getLikeCnt() {
            return LikeCnt;
        }

        public void setLikeCnt(int LikeCnt) {
            this.LikeCnt = LikeCnt;
        }

        public int getCommentCnt() {
            return CommentCnt;
        }

        public void setCommentCnt(int CommentCnt) {
            this.CommentCnt = CommentCnt;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getDate() {
            return Date;
        }

        public void setDate(int Date) {
            this.Date = Date;
        }

        public int getWatchCnt() {
            return WatchCnt;
        }

        public void setWatchCnt(int WatchCnt) {
            this.WatchCnt = WatchCnt;
        }

        public String getLinkUrlWithComment() {
            return LinkUrlWithComment;
        }

        public void setLinkUrlWithComment(String LinkUrlWithComment) {
            this.LinkUrlWithComment = LinkUrlWithComment;
        }

        public int getForumId() {
            return ForumId;
        }

        public void setForumId(int ForumId) {
            this.ForumId = ForumId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int IsLike) {
            this.IsLike = IsLike;
        }

        public String getLinkUrlNoComment() {
            return LinkUrlNoComment;
        }

        public void setLinkUrlNoComment(String LinkUrlNoComment) {
            this.LinkUrlNoComment = LinkUrlNoComment;
        }

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String PixelAmbId) {
            this.PixelAmbId = PixelAmbId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getCountryISOCode() {
            return CountryISOCode;
        }

        public void setCountryISOCode(String CountryISOCode) {
            this.CountryISOCode = CountryISOCode;
        }

        public String getHeadId() {
            return HeadId;
        }

        public void setHeadId(String HeadId) {
            this.HeadId = HeadId;
        }

        public String getImageId() {
            return ImageId;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

    }
}
