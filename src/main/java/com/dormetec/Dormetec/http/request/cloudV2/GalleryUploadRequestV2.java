/*
 * Describes one uploaded gallery file for a BaseRequestJson request by its FileId, FileMD5,
 * FileName, FileTag, FileType, FileSize, Classify, Version, MusicFileId and OriginalGalleryId.
 * Each field is a plain value set on its own; only FileSize starts non-zero, so the other ints
 * hold 0 and the strings stay null until set.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GalleryUploadRequestV2 extends BaseRequestJson {
    /** FileSize values, the same bits as the size filter: a 16 x 16 picture is 1. */
    public static final int FileSize32 = 2;
    /**
     * Each constant is a single bit (2, 4, 8), and the default filter of 127 in
     * GetCloudBaseRequestV2 has all of them set along with 1.
     */
    public static final int FileSize64 = 4;
    public static final int FileSize25 = 8;

    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "FileMD5")
    private String fileMD5;
    @JSONField(name = "FileName")
    private String fileName;
    /**
     * Starting at 1 means an upload that never calls setFileSize still names a size bit; 0 would
     * set none.
     */
    @JSONField(name = "FileSize")
    private int fileSize = 1;
    @JSONField(name = "FileTag")
    private String fileTag;
    @JSONField(name = "FileType")
    private int fileType;
    @JSONField(name = "MusicFileId")
    private String musicFileId;
    @JSONField(name = "OriginalGalleryId")
    private int originalGalleryId;
    @JSONField(name = "Version")
    private int version;

    public int getClassify() {
        return classify;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileTag() {
        return fileTag;
    }

    public int getFileType() {
        return fileType;
    }

    public String getMusicFileId() {
        return musicFileId;
    }

    public int getOriginalGalleryId() {
        return originalGalleryId;
    }

    public int getVersion() {
        return version;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Any int is stored, including a sum such as 6 (2 | 4) that sets two size bits; nothing here
     * limits it to one.
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTag(String fileTag) {
        this.fileTag = fileTag;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMusicFileId(String musicFileId) {
        this.musicFileId = musicFileId;
    }

    public void setOriginalGalleryId(int originalGalleryId) {
        this.originalGalleryId = originalGalleryId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
