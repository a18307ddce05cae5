/*
 * Describes one application as returned in a list: its identity, text details, image ids and
 * several integer flags, mapped from capitalised JSON keys through @JSONField names. It implements
 * Serializable, so instances can travel wherever Java serialization is used. One field, isLast,
 * has no JSON name and is changed through setLast.
 */
package com.dormetec.Dormetec.http.response.application;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApplicationListItem implements Serializable {

    @JSONField(name = "ApplicationId")
    private int applicationId;
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "Description")
    private String description;
    @JSONField(name = "Author")
    private String author;
    @JSONField(name = "Version")
    private String version;
    @JSONField(name = "EffectImageId")
    private String effectImageId;
    @JSONField(name = "IconImageId")
    private String iconImageId;
    @JSONField(name = "AddFlag")
    private int AddFlag;
    @JSONField(name = "DeleteFlag")
    private int deleteFlag;
    @JSONField(name = "LikeFlag")
    private int likeFlag;
    /**
     * LikeCnt is held as a String, not a number, so a caller must parse it before using it for
     * counting or comparison.
     */
    @JSONField(name = "LikeCnt")
    private String likeCnt;
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;
    @JSONField(name = "CopyFlag")
    private int copyFlag;

    private boolean isLast;

    public int getAddFlag() {
        return AddFlag;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getAuthor() {
        return author;
    }

    public int getCopyFlag() {
        return copyFlag;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getEffectImageId() {
        return effectImageId;
    }

    public String getIconImageId() {
        return iconImageId;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public int getMyAppFlag() {
        return myAppFlag;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAddFlag(int AddFlag) {
        this.AddFlag = AddFlag;
    }

    public void setApplicationId(int ApplicationId) {
        this.applicationId = ApplicationId;
    }

    public void setAuthor(String Author) {
        this.author = Author;
    }

    public void setCopyFlag(int CopyFlag) {
        this.copyFlag = CopyFlag;
    }

    public void setDeleteFlag(int DeleteFlag) {
        this.deleteFlag = DeleteFlag;
    }

    public void setDescription(String Description) {
        this.description = Description;
    }

    public void setEffectImageId(String EffectImageId) {
        this.effectImageId = EffectImageId;
    }

    public void setIconImageId(String IconImageId) {
        this.iconImageId = IconImageId;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLikeCnt(String LikeCnt) {
        this.likeCnt = LikeCnt;
    }

    public void setLikeFlag(int LikeFlag) {
        this.likeFlag = LikeFlag;
    }

    public void setMyAppFlag(int MyAppFlag) {
        this.myAppFlag = MyAppFlag;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public void setVersion(String Version) {
        this.version = Version;
    }

}
