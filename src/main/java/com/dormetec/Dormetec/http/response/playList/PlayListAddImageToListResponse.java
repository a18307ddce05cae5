/*
 * Response payload holding an integer add flag and a file id on top of what BaseResponseJson
 * carries; both fields are plain accessors with no JSON annotations.
 */
package com.dormetec.Dormetec.http.response.playList;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class PlayListAddImageToListResponse extends BaseResponseJson {

    private int AddFlag;
    private String fileId;

    public int getAddFlag() {
        return AddFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public void setAddFlag(int addFlag) {
        AddFlag = addFlag;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
