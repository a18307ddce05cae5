/*
 * Holds a page of expert users: CurListNum, ExpertListNum and a list of ExpertListBean records.
 * Each record carries the user's profile numbers, a medal list typed with
 * GetSomeoneInfoResponseV2.MedalListBean, and a list of the nested FileListBean, a slimmer file
 * record kept apart from the one in CloudListResponseV2. All types here are plain holders: values
 * go in through setters and come out unchanged through getters, with no checks or derived values.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ExpertListV2Response extends BaseResponseJson {


    /**
     * CurListNum : 4
     * ExpertListNum : 4
     */

    private int CurListNum;
    /**
     * CurListNum and ExpertListNum are 4 and 4 in the sample. Nothing here compares them with
     * ExpertList.size().
     */
    private int ExpertListNum;
    private List<ExpertListBean> ExpertList;

    public int getCurListNum() {
        return CurListNum;
    }

    public void setCurListNum(int curListNum) {
        CurListNum = curListNum;
    }

    public int getExpertListNum() {
        return ExpertListNum;
    }

    public void setExpertListNum(int expertListNum) {
        ExpertListNum = expertListNum;
    }

    public List<ExpertListBean> getExpertList() {
        return ExpertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        ExpertList = expertList;
    }

    /**
     * One expert. The class is static, so entries can be built without an outer response, and it
     * reuses the medal type of GetSomeoneInfoResponseV2 instead of declaring its own.
     */
    public static class ExpertListBean {
        /**
         * Score : 22
         * PixelAmbName :
         * UserId : 1047524
         * FansCnt : 0
         * Level : 12
         * MedalList : [{"MedalName":"Pixoo64","MedalCnt":19}]
         * NickName :
         * CountryISOCode :
         * FileList : [{"Classify":12,"WatchCnt":5,"GalleryId":-1,"FileName":"","CommentCnt":3,"FileType":2,"Date":1567935312,"LikeCnt":1,"IsAddNew":1,"IsAddRecommend":1,"FileId":"0650d82b657bd07d3bd92f37cd87a86d","MusicFileId":"","IsLike":0,"OriginalGalleryId":-1},{"Classify":12,"WatchCnt":1,"GalleryId":-1,"FileName":"1566920444_20190827_15_14","CommentCnt":0,"FileType":2,"Date":1567935299,"LikeCnt":0,"IsAddNew":1,"IsAddRecommend":1,"FileId":"7977458d7bde4be7534452a25ce19975","MusicFileId":"","IsLike":0,"OriginalGalleryId":-1},{"Classify":12,"WatchCnt":24,"GalleryId":-1,"FileName":"1566900043_20190827_09_34","CommentCnt":5,"FileType":2,"Date":1567935263,"LikeCnt":1,"IsAddNew":1,"IsAddRecommend":1,"FileId":"164f0f3dc77e98dc6f158c641e020713","MusicFileId":"","IsLike":0,"OriginalGalleryId":-1},{"Classify":12,"WatchCnt":16,"GalleryId":-1,"FileName":"1566777172_20190826_03_12","CommentCnt":2,"FileType":2,"Date":1567935227,"LikeCnt":1,"IsAddNew":1,"IsAddRecommend":1,"FileId":"f66b1a7718fb3d30036dbc96b86215de","MusicFileId":"","IsLike":0,"OriginalGalleryId":-1}]
         * IsFollow : 0
         * PixelAmbId :
         * HeadId : ac1b3073d97d48b2af67e503df710ed4.jpg
         * RegionId : 0
         */

        private int Score;
        private String PixelAmbName;
        private int UserId;
        /**
         * Score, FansCnt and Level are plain ints, 22, 0 and 12 in the sample, stored as given.
         * Nothing here ranks or sorts experts by them.
         */
        private int FansCnt;
        private int Level;
        private String NickName;
        private String CountryISOCode;
        /**
         * IsFollow is an int flag. Unlike CloudListResponseV2.FileListBean, there is no boolean
         * overload of setIsFollow here, so callers pass the int themselves.
         */
        private int IsFollow;
        private String PixelAmbId;
        /**
         * HeadId keeps the file name with its extension as sent, a .jpg in the sample. Nothing
         * here builds a URL from it.
         */
        private String HeadId;
        /**
         * RegionId is 0 in the sample, while the follow-list entries carry the same field with
         * 65535 in their sample.
         */
        private int RegionId;
        /**
         * MedalList uses GetSomeoneInfoResponseV2.MedalListBean, whose sample entry has MedalName
         * and MedalCnt. The list is returned as stored and is null if never set.
         */
        private List<GetSomeoneInfoResponseV2.MedalListBean> MedalList;
        /**
         * Inside ExpertListBean, the name FileListBean resolves to the nested class below, not to
         * CloudListResponseV2.FileListBean. These entries therefore lack that class's
         * MultiItemEntity support and its extra fields.
         */
        private List<FileListBean> FileList;

        public int getScore() {
            return Score;
        }

        public void setScore(int score) {
            Score = score;
        }

        public String getPixelAmbName() {
            return PixelAmbName;
        }

        public void setPixelAmbName(String pixelAmbName) {
            PixelAmbName = pixelAmbName;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getFansCnt() {
            return FansCnt;
        }

        public void setFansCnt(int fansCnt) {
            FansCnt = fansCnt;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getCountryISOCode() {
            return CountryISOCode;
        }

        public void setCountryISOCode(String countryISOCode) {
            CountryISOCode = countryISOCode;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int isFollow) {
            IsFollow = isFollow;
        }

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String pixelAmbId) {
            PixelAmbId = pixelAmbId;
        }

        public String getHeadId() {
            return HeadId;
        }

        public void setHeadId(String headId) {
            HeadId = headId;
        }

        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int regionId) {
            RegionId = regionId;
        }


        public List<GetSomeoneInfoResponseV2.MedalListBean> getMedalList() {
            return MedalList;
        }

        public void setMedalList(List<GetSomeoneInfoResponseV2.MedalListBean> medalList) {
            MedalList = medalList;
        }

        public List<FileListBean> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            FileList = fileList;
        }

        /**
         * A file entry in an expert's list. Compared with CloudListResponseV2.FileListBean, it has
         * no itemType, no boolean helpers and far fewer fields, and it cannot be passed where that
         * class is expected.
         */
        public static class FileListBean {
            /**
             * Classify : 12
             * WatchCnt : 5
             * GalleryId : -1
             * FileName :
             * CommentCnt : 3
             * FileType : 2
             * Date : 1567935312
             * LikeCnt : 1
             * IsAddNew : 1
             * IsAddRecommend : 1
             * FileId : 0650d82b657bd07d3bd92f37cd87a86d
             * MusicFileId :
             * IsLike : 0
             * OriginalGalleryId : -1
             */
            private int Classify;
            private int WatchCnt;
            /**
             * GalleryId and OriginalGalleryId are -1 in every sample entry. The getters return the
             * int unchanged.
             */
            private int GalleryId;
            /**
             * FileName may be empty, as in the first sample entry, while the other entries hold
             * names. No default is substituted for an empty one.
             */
            private String FileName;
            private int CommentCnt;
            private int FileType;
            /**
             * Date is an int in this class. The sample values near 1567935312 fit, but the field
             * cannot hold anything above 2147483647.
             */
            private int Date;
            private int LikeCnt;
            /**
             * Classify, IsAddNew and IsAddRecommend are raw ints, 12, 1 and 1 in the sample.
             * Nothing here maps them to named states.
             */
            private int IsAddNew;
            private int IsAddRecommend;
            private String FileId;
            private String MusicFileId;
            /**
             * IsLike is an int here with only getIsLike and setIsLike. There is no isIsLike() test
             * like the one on the cloud-file bean, so callers compare the number.
             */
            private int IsLike;
            private int OriginalGalleryId;

            public int getClassify() {
                return Classify;
            }

            public void setClassify(int classify) {
                Classify = classify;
            }

            public int getWatchCnt() {
                return WatchCnt;
            }

            public void setWatchCnt(int watchCnt) {
                WatchCnt = watchCnt;
            }

            public int getGalleryId() {
                return GalleryId;
            }

            public void setGalleryId(int galleryId) {
                GalleryId = galleryId;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String fileName) {
                FileName = fileName;
            }

            public int getCommentCnt() {
                return CommentCnt;
            }

            public void setCommentCnt(int commentCnt) {
                CommentCnt = commentCnt;
            }

            public int getFileType() {
                return FileType;
            }

            public void setFileType(int fileType) {
                FileType = fileType;
            }

            public int getDate() {
                return Date;
            }

            public void setDate(int date) {
                Date = date;
            }

            public int getLikeCnt() {
                return LikeCnt;
            }

            public void setLikeCnt(int likeCnt) {
                LikeCnt = likeCnt;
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

            public String getFileId() {
                return FileId;
            }

            public void setFileId(String fileId) {
                FileId = fileId;
            }

            public String getMusicFileId() {
                return MusicFileId;
            }

            public void setMusicFileId(String musicFileId) {
                MusicFileId = musicFileId;
            }

            public int getIsLike() {
                return IsLike;
            }

            public void setIsLike(int isLike) {
                IsLike = isLike;
            }

            public int getOriginalGalleryId() {
                return OriginalGalleryId;
            }

            public void setOriginalGalleryId(int originalGalleryId) {
                OriginalGalleryId = originalGalleryId;
            }
        }
    }
}
