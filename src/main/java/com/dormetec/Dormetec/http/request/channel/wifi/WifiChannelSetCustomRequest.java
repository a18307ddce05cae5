/*
 * Describes one custom image entry for a channel: its CustomId and page index, the gallery id, the
 * image's file id and name, a sound file id, and the author's id, nickname and head image id. It
 * adds no logic; each field is bound by @JSONField to its capitalized key.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetCustomRequest extends BaseChannelRequest {
    /**
     * AuthorHeadId, AuthorNickName, FileId, ImageName and SoundFileId are strings, while AuthorId,
     * CustomId, CustomPageIndex and GalleryId are ints. Only the string fields can be left null;
     * unset int fields are sent as 0.
     */
    @JSONField(name = "AuthorHeadId")
    private String authorHeadId;
    @JSONField(name = "AuthorId")
    private int authorId;
    @JSONField(name = "AuthorNickName")
    private String authorNickName;
    @JSONField(name = "CustomId")
    private int customId;
    @JSONField(name = "CustomPageIndex")
    private int customPageIndex;
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "ImageName")
    private String imageName;
    /**
     * SoundFileId is a separate file reference from FileId, so one entry can carry an image file
     * and a sound file under different ids.
     */
    @JSONField(name = "SoundFileId")
    private String soundFileId;

    public String getAuthorHeadId() {
        return this.authorHeadId;
    }

    public int getAuthorId() {
        return this.authorId;
    }

    public String getAuthorNickName() {
        return this.authorNickName;
    }

    public int getCustomId() {
        return this.customId;
    }

    public int getCustomPageIndex() {
        return this.customPageIndex;
    }

    public String getFileId() {
        return this.fileId;
    }

    public int getGalleryId() {
        return this.galleryId;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getSoundFileId() {
        return this.soundFileId;
    }

    public void setAuthorHeadId(String authorHeadId) {
        this.authorHeadId = authorHeadId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setCustomPageIndex(int customPageIndex) {
        this.customPageIndex = customPageIndex;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSoundFileId(String soundFileId) {
        this.soundFileId = soundFileId;
    }
}
