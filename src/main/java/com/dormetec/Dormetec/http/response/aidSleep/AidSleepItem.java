/*
 * Describes one entry with flags, audio and video type numbers, a file id, a language, a name and
 * an id. It supplies SleepId as its item id for BaseLoadMoreAdapter. Equality and hashing use the
 * same four fields, so equal items always hash alike.
 */
package com.dormetec.Dormetec.http.response.aidSleep;

import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.util.Objects;

public class AidSleepItem implements BaseLoadMoreAdapter.ItemIdProvider {

    private int AddFlag;
    private int AudioType;
    private String FileId;
    private String Language;
    private String Name;
    private int SleepId;

    private int VideoType;

    /**
     * Requires exactly the same class, then compares SleepId, AddFlag, FileId and Name, with
     * Objects.equals treating two nulls as equal. AudioType, VideoType and Language are ignored,
     * so two items with SleepId 5, AddFlag 1 and the same file and name are equal even when their
     * Language differs.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AidSleepItem that = (AidSleepItem) o;
        return SleepId == that.SleepId && AddFlag == that.AddFlag && Objects.equals(FileId, that.FileId) && Objects.equals(Name, that.Name);
    }

    public int getAddFlag() {
        return AddFlag;
    }

    public int getAudioType() {
        return AudioType;
    }

    public String getFileId() {
        return FileId;
    }

    public String getLanguage() {
        return Language;
    }

    public String getName() {
        return Name;
    }

    public int getSleepId() {
        return SleepId;
    }

    public int getVideoType() {
        return VideoType;
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the equals/hashCode contract
     * when items go into hash-based collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(FileId, Name, SleepId, AddFlag);
    }

    /**
     * SleepId widens from int to long with no change of value.
     */
    @Override
    public long provideItemId() {
        return this.SleepId;
    }

    public void setAddFlag(int addFlag) {
        AddFlag = addFlag;
    }

    public void setAudioType(int audioType) {
        AudioType = audioType;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSleepId(int sleepId) {
        SleepId = sleepId;
    }

    public void setVideoType(int videoType) {
        VideoType = videoType;
    }
}
