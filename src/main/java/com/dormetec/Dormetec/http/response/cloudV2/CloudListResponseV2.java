/*
 * Holds a page of cloud gallery files: the counts CurListNum and FileListNum and a list of
 * FileListBean records. Each record implements MultiItemEntity, so an adapter built on that
 * interface can ask getItemType() which row layout to use. itemType is set by the app through
 * setItemType, and its JSONField annotation makes fastjson neither write nor read it. The rest of
 * each record mirrors the file's server fields, plus a few helpers that turn the int flags IsLike
 * and IsFollow to and from booleans.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudListResponseV2 extends BaseResponseJson {


    /**
     * CurListNum : 9
     * FileListNum : 9
     * FileList : [{"WatchCnt":4,"FileName":"222_20180609_20_40","CommentCnt":0,"FileType":2,"Date":1560932307,"LikeCnt":0,"UserId":1047297,"FileId":"f4c3702ba8c67f9e5e35d52e171a0583","IsLike":0}]
     */
    private int CurListNum;
    /**
     * CurListNum and FileListNum are stored as received, 9 and 9 in the sample. Nothing here
     * checks either of them against FileList.size().
     */
    private int FileListNum;
    private List<FileListBean> FileList;

    public int getCurListNum() {
        return CurListNum;
    }

    public void setCurListNum(int CurListNum) {
        this.CurListNum = CurListNum;
    }

    public int getFileListNum() {
        return FileListNum;
    }

    public void setFileListNum(int FileListNum) {
        this.FileListNum = FileListNum;
    }

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> FileList) {
        this.FileList = FileList;
    }

    /**
     * One cloud file. This class is separate from ExpertListV2Response's FileListBean: here Date
     * is long, while there it is int and there is no UserId.
     */
    public static class FileListBean implements MultiItemEntity {
        /** Layout of the gallery row: a GalleryUIEnum ordinal, the normal grid (0) unless set. */
        @JSONField(serialize = false, deserialize = false)
        private int itemType;

        /**
         * Overrides the MultiItemEntity method. The value comes only from setItemType, because
         * fastjson skips itemType in both directions, so a freshly parsed entry reports the Java
         * default until the app assigns a layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * WatchCnt : 4
         * GalleryId : -1
         * FileName : 222_20180609_20_40
         * CommentCnt : 0
         * FileType : 2
         * Date : 1560932307
         * LikeCnt : 0
         * UserId : 1047297
         * FileId : f4c3702ba8c67f9e5e35d52e171a0583
         * IsLike : 0
         * MusicFileId : 138361212095d0cb17f6a321125ff47e
         * OriginalGalleryId : -1
         * IsAddNew : 1
         * IsAddRecommend : 1
         * Classify : 4
         * IsNewComment : 0
         * FillGameIsFinish; 0,
         * FillGameScore ; 0,
         */
        private int WatchCnt;
        private String FileName;
        private int CommentCnt;
        private int FileType;
        /**
         * LikeUTC and CommentUTC are long like Date. The sample Date 1560932307 would also fit in
         * an int, so the long width only matters for values above 2147483647.
         */
        private long Date;
        private int LikeCnt;
        private int UserId;
        private String FileId;
        /**
         * IsLike is stored as an int. isIsLike() treats only the value 1 as liked, while
         * getIsLike(), isLike(), setIsLike() and setLike() all read or write the raw number.
         */
        private int IsLike;
        private String MusicFileId;
        private int OriginalGalleryId;
        private int IsAddNew;
        private int IsAddRecommend;
        /**
         * Classify, IsAddNew and IsAddRecommend are kept as raw ints, 4, 1 and 1 in the sample.
         * Nothing here maps them to named states.
         */
        private int Classify;
        /**
         * IsNewComment is a separate int from CommentCnt, so setting one does not change the
         * other.
         */
        private int IsNewComment;
        private int FillGameIsFinish;
        private int FillGameScore;
        /**
         * GalleryId and OriginalGalleryId are -1 in the sample. The getters return whatever int
         * was set, with no translation of -1 or any other value.
         */
        private int GalleryId;
        /**
         * GoodLevel through PixelAmbId do not appear in the sample above. Each has a plain getter
         * and setter, and a field that is never set keeps the Java default of 0, 0L or null.
         */
        private int GoodLevel;
        private int ItemId;
        private int AIFlag;
        private String UserHeaderId;
        private String UserName;
        private int CopyrightFlag;
        private int PrivateFlag;
        private int HideFlag;
        private int IsFollow;
        /**
         * AtList holds AtListItem entries and FileTagArray holds strings. Both getters return the
         * stored list itself, which is null if it was never set.
         */
        private List<AtListItem> AtList;
        private String Content;
        private List<String> FileTagArray;
        /**
         * FileSize is an int, so its largest possible value is 2147483647.
         */
        private int FileSize;
        private long LikeUTC;
        private long CommentUTC;
        private String CountryISOCode;
        private int RegionId;
        private String PixelAmbId;

        public int getGoodLevel() {
            return GoodLevel;
        }

        public void setGoodLevel(int goodLevel) {
            GoodLevel = goodLevel;
        }

        /**
         * FillGameIsFinish and FillGameScore are plain ints, both 0 in the sample. Their setters
         * take any value, and no link is kept between the two.
         */
        public int getFillGameIsFinish() {
            return FillGameIsFinish;
        }

        public int getFillGameScore() {
            return FillGameScore;
        }

        public void setFillGameIsFinish(int FillGameIsFinish) {
            this.FillGameIsFinish = FillGameIsFinish;
        }

        public void setFillGameScore(int fillGameScore) {
            FillGameScore = fillGameScore;
        }

        public int getGalleryId() {
            return GalleryId;
        }

        public void setGalleryId(int galleryId) {
            GalleryId = galleryId;
        }


        public int getIsNewComment() {
            return IsNewComment;
        }

        public void setIsNewComment(int IsNewComment) {
            this.IsNewComment = IsNewComment;
        }

        public int getWatchCnt() {
            return WatchCnt;
        }

        public void setWatchCnt(int WatchCnt) {
            this.WatchCnt = WatchCnt;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public int getCommentCnt() {
            return CommentCnt;
        }

        public void setCommentCnt(int CommentCnt) {
            this.CommentCnt = CommentCnt;
        }

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }

        public long getDate() {
            return Date;
        }

        public void setDate(long Date) {
            this.Date = Date;
        }

        public int getLikeCnt() {
            return LikeCnt;
        }

        public void setLikeCnt(int LikeCnt) {
            this.LikeCnt = LikeCnt;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        /**
         * Returns true only when IsLike is exactly 1; 0, 2 or a negative value all give false. For
         * example, after setLike(1) this returns true, and after setIsLike(0) it returns false.
         */
        public boolean isIsLike() {
            return IsLike == 1;
        }

        /**
         * Returns the raw flag. isLike() further down returns the same value under another name,
         * so either can be used where the int is needed.
         */
        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int IsLike) {
            this.IsLike = IsLike;
        }

        public String getMusicFileId() {
            return MusicFileId;
        }

        public int getOriginalGalleryId() {

            return OriginalGalleryId;
        }

        public void setOriginalGalleryId(int originalGalleryId) {
            OriginalGalleryId = originalGalleryId;
        }

        public void setMusicFileId(String musicFileId) {
            MusicFileId = musicFileId;
        }

        public int getIsAddNew() {
            return IsAddNew;
        }

        public void setIsAddNew(int isAddNew) {
            IsAddNew = isAddNew;
        }

        public int getIsAddRecommend() {
            return IsAddRecommend;
        }

        public void setIsAddRecommend(int isAddRecommend) {
            IsAddRecommend = isAddRecommend;
        }

        public int getClassify() {
            return Classify;
        }

        public void setClassify(int classify) {
            Classify = classify;
        }
        /**
         * Although its name starts with is, this returns the int, not a boolean. The value is the
         * same as getIsLike(), and setLike() writes the same field as setIsLike().
         */
        public int isLike() {
            return IsLike;
        }

        public void setLike(int like) {
            IsLike = like;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int itemId) {
            ItemId = itemId;
        }

        public int getAIFlag() {
            return AIFlag;
        }

        public void setAIFlag(int aIFlag) {
            AIFlag = aIFlag;
        }

        public String getUserHeaderId() {
            return UserHeaderId;
        }

        public void setUserHeaderId(String userHeaderId) {
            UserHeaderId = userHeaderId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public int getCopyrightFlag() {
            return CopyrightFlag;
        }

        public void setCopyrightFlag(int copyrightFlag) {
            CopyrightFlag = copyrightFlag;
        }

        public int getPrivateFlag() {
            return PrivateFlag;
        }

        public void setPrivateFlag(int privateFlag) {
            PrivateFlag = privateFlag;
        }

        public int getHideFlag() {
            return HideFlag;
        }

        public void setHideFlag(int hideFlag) {
            HideFlag = hideFlag;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int isFollow) {
            IsFollow = isFollow;
        }

        public List<AtListItem> getAtList() {
            return AtList;
        }

        public void setAtList(List<AtListItem> atList) {
            AtList = atList;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public List<String> getFileTagArray() {
            return FileTagArray;
        }

        public void setFileTagArray(List<String> fileTagArray) {
            FileTagArray = fileTagArray;
        }

        public int getFileSize() {
            return FileSize;
        }

        public void setFileSize(int fileSize) {
            FileSize = fileSize;
        }

        public long getLikeUTC() {
            return LikeUTC;
        }

        public void setLikeUTC(long likeUTC) {
            LikeUTC = likeUTC;
        }

        public long getCommentUTC() {
            return CommentUTC;
        }

        public void setCommentUTC(long commentUTC) {
            CommentUTC = commentUTC;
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

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String pixelAmbId) {
            PixelAmbId = pixelAmbId;
        }

        /**
         * Overload of setIsFollow(int) that maps true to 1 and false to 0, so getIsFollow()
         * afterwards reads 1 or 0. There is no boolean getter, so callers compare getIsFollow()
         * with 1.
         */
        public void setIsFollow(boolean isFollow) {
            IsFollow = isFollow ? 1 : 0;
        }
    }
}
