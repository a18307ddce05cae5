/*
 * Carries one file entry of the older cloud list: an id, a name, a numeric type, a like flag and a
 * like count, with one getter and one setter per field and no other logic.
 */
package com.dormetec.Dormetec.http.response.cloudOld;

public class FileList {

    /**
     * FileId : 9b6345100a95c38432409b5b4cd31d7c
     * FileName : 244_20180802_16_09.gif
     * FileType : 2
     * IsLike : false
     * LikeCnt : 1
     */

    private String FileId;
    private String FileName;
    private int FileType;
    /**
     * Unlike the cloudV2 file beans, IsLike here is a real boolean, so its getter is isIsLike()
     * and it needs no == 1 test.
     */
    private boolean IsLike;
    private int LikeCnt;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public boolean isIsLike() {
        return IsLike;
    }

    public void setIsLike(boolean IsLike) {
        this.IsLike = IsLike;
    }

    public int getLikeCnt() {
        return LikeCnt;
    }

    public void setLikeCnt(int LikeCnt) {
        this.LikeCnt = LikeCnt;
    }
}
