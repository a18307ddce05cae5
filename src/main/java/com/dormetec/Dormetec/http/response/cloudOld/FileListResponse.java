/*
 * Wraps one page of the older cloud file list: two counts and the FileList entries. Its setters
 * return this, so calls can be chained, for example setFileListNum(9).setCurListNum(9).
 */
package com.dormetec.Dormetec.http.response.cloudOld;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class FileListResponse extends BaseResponseJson {
    private int FileListNum;
    private int CurListNum;
    private List<FileList> FileList;

    public int getCurListNum() {
        return CurListNum;
    }

    public List<FileList> getFileList() {
        return FileList;
    }

    public int getFileListNum() {
        return FileListNum;
    }

    public FileListResponse setCurListNum(int curListNum) {
        CurListNum = curListNum;
        return this;
    }

    public FileListResponse setFileList(List<FileList> fileList) {
        FileList = fileList;
        return this;
    }

    public FileListResponse setFileListNum(int fileListNum) {
        FileListNum = fileListNum;
        return this;
    }

    /**
     * Builds the text from the three fields. The list part uses List.toString, which calls each
     * FileList's toString. FileList overrides none, so each entry prints as its class name and
     * hash code, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "FileListResponse{" +
                "FileListNum=" + FileListNum +
                ", CurListNum=" + CurListNum +
                ", FileList=" + FileList +
                '}';
    }
}
