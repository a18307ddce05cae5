/*
 * Request for the Draw/SendRemote command, which its constructor sets. It carries file, image and
 * sound identifiers, author details and an LCD array. Each of its seven fields maps to the
 * capitalised key in its annotation and is read and written through plain accessors with no
 * checks. Its author and LCD keys match DrawUpLoadAndSendRequest, which has no file or sound id
 * and sets no command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawingRequestRemote extends BaseRequestJson {

    /**
     * FileId and SoundFileId are strings, while AuthorId is an int that stays 0 when unset.
     */
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "ImageName")
    private String imageName;
    @JSONField(name = "SoundFileId")
    private String soundFileId;
    @JSONField(name = "AuthorId")
    private int authorId;
    @JSONField(name = "AuthorHeadId")
    private String authorHeadId;
    @JSONField(name = "AuthorNickName")
    private String authorNickName;
    /**
     * Held by reference: the setter keeps the caller's array and the getter returns that same
     * array.
     */
    @JSONField(name = "LcdArray")
    private int[] lcdArray;

    public DrawingRequestRemote() {
        setCommand("Draw/SendRemote");
    }

    public String getAuthorHeadId() {
        return authorHeadId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getImageName() {
        return imageName;
    }

    public int[] getLcdArray() {
        return lcdArray;
    }

    public String getSoundFileId() {
        return soundFileId;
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

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLcdArray(int[] lcdArray) {
        this.lcdArray = lcdArray;
    }

    public void setSoundFileId(String soundFileId) {
        this.soundFileId = soundFileId;
    }
}
