/*
 * Holds the fields for creating or reusing an AI flow audio/video entry: an archive id, language,
 * type codes, a file id and a name. Every int field defaults to 0 when its setter is not called,
 * so an untouched sleepId asks for a new archive, as its field comment states.
 */
package com.dormetec.Dormetec.http.request.aidSleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * ai 心流音视频
 */
public class AidSleepAddRequest extends BaseRequestJson{
    //档案id 0为创建新档案，其他为引用已有档案
    @JSONField(name = "SleepId")
    private int sleepId;

    //语言
    @JSONField(name = "Language")
    private String language;

    /**
     * Type, audioType and videoType are plain int codes with no constants or checks here, so any
     * value a caller sets is sent unchanged.
     */
    @JSONField(name = "Type")
    private int type;

    /**
     * Null until set; the String is sent under "FileId" with no format check.
     */
    @JSONField(name = "FileId")
    private String fileId;

    @JSONField(name = "AudioType")
    private int audioType;

    @JSONField(name = "Name")
    private String name;

    @JSONField(name = "VideoType")
    private int videoType;

    public int getAudioType() {
        return audioType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getSleepId() {
        return sleepId;
    }

    public int getType() {
        return type;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
