/*
 * Channel request describing one photo, each value written under the JSON key named in its
 * annotation. It carries a clock id, two OSS object names and a server number, position, size, a
 * flag, two long timestamps, a total count and a title. The class holds values only; callers fill
 * it through the setters.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class AliSendPhotoRequest extends BaseChannelRequest {

    @JSONField(name = "ClockId")
    private int ClockId;
    /**
     * OSSName and OSSPreviewName start null. Their accessors are spelled getoSSName, setoSSName
     * and so on, while the JSON key comes from the annotation.
     */
    @JSONField(name = "OSSName")
    private String OSSName ;
    @JSONField(name = "OSSServer")
    private int OSSServer;
    @JSONField(name = "PhotoFlag")
    private int PhotoFlag;
    @JSONField(name = "PhotoX")
    private int PhotoX;
    @JSONField(name = "PhotoY")
    private int PhotoY;
    @JSONField(name = "OSSPreviewName")
    private String OSSPreviewName;
    @JSONField(name = "FileSize")
    private int FileSize;
    /**
     * TakingTime and SendTime are longs, unlike the other numeric fields, so they hold values
     * beyond int range.
     */
    @JSONField(name = "TakingTime")
    private long TakingTime;
    @JSONField(name = "SendTime")
    private long SendTime;
    @JSONField(name = "PhotoTotalCnt")
    private int PhotoTotalCnt;
    @JSONField(name = "PhotoTitle")
    private String PhotoTitle;


    @Override
    public int getClockId() {
        return ClockId;
    }

    public int getFileSize() {
        return FileSize;
    }

    public int getPhotoFlag() {
        return PhotoFlag;
    }

    public String getPhotoTitle() {
        return PhotoTitle;
    }

    public int getPhotoTotalCnt() {
        return PhotoTotalCnt;
    }

    public int getPhotoX() {
        return PhotoX;
    }

    public int getPhotoY() {
        return PhotoY;
    }

    public long getSendTime() {
        return SendTime;
    }

    public long getTakingTime() {
        return TakingTime;
    }

    public String getoSSName() {
        return OSSName;
    }

    public String getoSSPreviewName() {
        return OSSPreviewName;
    }

    public int getoSSServer() {
        return OSSServer;
    }

    @Override
    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public void setPhotoFlag(int photoFlag) {
        PhotoFlag = photoFlag;
    }

    public void setPhotoTitle(String photoTitle) {
        PhotoTitle = photoTitle;
    }

    public void setPhotoTotalCnt(int photoTotalCnt) {
        PhotoTotalCnt = photoTotalCnt;
    }

    public void setPhotoX(int photoX) {
        PhotoX = photoX;
    }

    public void setPhotoY(int photoY) {
        PhotoY = photoY;
    }

    public void setSendTime(long sendTime) {
        SendTime = sendTime;
    }

    public void setTakingTime(long takingTime) {
        TakingTime = takingTime;
    }

    public void setoSSName(String oSSName) {
        OSSName = oSSName;
    }

    public void setoSSPreviewName(String oSSPreviewName) {
        OSSPreviewName = oSSPreviewName;
    }

    public void setoSSServer(int oSSServer) {
        OSSServer = oSSServer;
    }

}
