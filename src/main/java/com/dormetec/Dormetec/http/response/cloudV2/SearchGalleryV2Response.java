/*
 * Holds one page of gallery search results: a file list and two counts. Each file carries comment
 * and like counts, ids, a name, a type, a like flag and a new-comment flag. Every member is a
 * plain accessor, so nothing ties FileListNum or CurListNum to FileList.size(). Here IsLike is a
 * boolean, whereas the forum beans keep IsLike as an int.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class SearchGalleryV2Response extends BaseResponseJson {


    /**
     * Both counts are stored as given. An unset count reads 0, the same as a real empty result.
     */
    private int CurListNum;
    private List<FileListBean> FileList;
    private int FileListNum;

    public int getCurListNum() {
        return CurListNum;
    }

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public int getFileListNum() {
        return FileListNum;
    }

    public void setCurListNum(int curListNum) {
        CurListNum = curListNum;
    }

    public void setFileList(List<FileListBean> fileList) {
        FileList = fileList;
    }

    public void setFileListNum(int fileListNum) {
        FileListNum = fileListNum;
    }

    public static class FileListBean {

        private int CommentCnt;
        private String FileId;
        private String FileName;
        private int FileType;
        private int GalleryId;
        /**
         * A boolean field named IsLike gives the getter isIsLike(). Renaming the getter to
         * isLike() would change the bean property name that tools derive from it.
         */
        private boolean IsLike;
        /**
         * An int flag, not a boolean like IsLike, and nothing limits it to 0 or 1.
         */
        private int IsNewComment;
        private int LikeCnt;
        private int UserId;

        public int getCommentCnt() {
            return CommentCnt;
        }

        public String getFileId() {
            return FileId;
        }

        public String getFileName() {
            return FileName;
        }

        public int getFileType() {
            return FileType;
        }

        public int getGalleryId() {
            return GalleryId;
        }

        public boolean isIsLike() {
            return IsLike;
        }

        public int getIsNewComment() {
            return IsNewComment;
        }

        public int getLikeCnt() {
            return LikeCnt;
        }

        public int getUserId() {
            return UserId;
        }

        public void setCommentCnt(int commentCnt) {
            CommentCnt = commentCnt;
        }

        public void setFileId(String fileId) {
            FileId = fileId;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setFileType(int fileType) {
            FileType = fileType;
        }

        public void setGalleryId(int galleryId) {
            GalleryId = galleryId;
        }

        public void setIsLike(boolean isLike) {
            IsLike = isLike;
        }

        public void setIsNewComment(int isNewComment) {
            IsNewComment = isNewComment;
        }

        public void setLikeCnt(int likeCnt) {
            LikeCnt = likeCnt;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
