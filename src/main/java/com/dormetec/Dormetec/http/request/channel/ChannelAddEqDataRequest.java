/*
 * Request body that adds five author and file fields to the channel context inherited from
 * BaseChannelRequest, and fixes its command to Channel/AddEqData in the constructor.
 * BaseChannelRequest's field initializers run before this constructor body, so a new instance
 * already holds its LCD and language values when the command is set. Callers then only fill the
 * data fields.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class ChannelAddEqDataRequest extends BaseChannelRequest {

    @JSONField(name = "AuthorHeadId")
    private String authorHeadId;
    /**
     * authorId is an int and starts at 0, while the four string fields start as null.
     */
    @JSONField(name = "AuthorId")
    private int authorId;
    @JSONField(name = "AuthorNickName")
    private String authorNickName;
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "ImageName")
    private String imageName;

    /**
     * Sets the command at construction through the inherited setCommand, so every instance targets
     * Channel/AddEqData without the caller naming it.
     */
    public ChannelAddEqDataRequest() {
        setCommand("Channel/AddEqData");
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
}
