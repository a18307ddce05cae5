/*
 * Holds one cloud animation and its metadata, built from cloud bytes or Base64 text by
 * CloudAnimationDecoder. The @Column fields are stored through xUtils in the
 * CloudAnimationBeanNewV2 table. The raw frame bytes live in data, and getAniSet cuts them into
 * RGB frames of 11x11 or 16x16 pixels. musicData and sizeNo carry no @Column, so they are not
 * mapped to the table. compareTo orders beans by sizeNo.
 */
package com.dormetec.Dormetec.bean;

import com.dormetec.Dormetec.utils.codec.CloudAnimationDecoder;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CloudAnimationBeanNewV2")
public class CloudAnimationBean implements Comparable<CloudAnimationBean>, Serializable {
    public CloudAnimationBean() {

    }

    /**
     * Decoding is done entirely by CloudAnimationDecoder; the Base64 variant below first turns the
     * text into bytes with ResourceUtils and then takes the same path.
     */
    public static CloudAnimationBean initWithCloudData(byte[] data) {
        return CloudAnimationDecoder.decode(data);
    }

    public static CloudAnimationBean initWithCloudBase64(String base64) {
        byte[] data = ResourceUtils.base64Decode(base64);
        return CloudAnimationDecoder.decode(data);
    }


    /**
     * Concatenated frame bytes, three per pixel, that getAniSet splits into frames; a null value
     * yields an empty frame list.
     */
    @Column(name = "DATA")
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private byte[] musicData;
    /**
     * autoGen lets xUtils fill this key on insert.
     */
    @Column(name = "_id", autoGen = true, isId = true)
    private int _id;
    @Column(name = "tpyte")
    private int type;
    @Column(name = "interval")
    private int interval;
    @Column(name = "no")
    private int no;
    @Column(name = "name")
    private String name;
    @Column(name = "category")
    private int category;
    @Column(name = "fileID")
    private String fileID;
    @Column(name = "time")
    private long time;
    /**
     * Not a table column; compareTo sorts by this value.
     */
    private int sizeNo;
    @Column(name = "LedMatrix")
    private String LedMatrix;
    @Column(name = "isLike")
    private boolean isLike;
    @Column(name = "likeCnt")
    private int likeCnt;
    @Column(name = "UserId")
    private int userId;
    @Column(name = "messageCnt")
    private int messageCnt;
    @Column(name = "galleryId")
    private int galleryId;
    /**
     * Row, column and device counts default to 1 rather than 0 when never set.
     */
    @Column(name = "MULTI_ROW_CNT")
    private int rowCnt = 1;
    @Column(name = "MULTI_COLUMN_CNT")
    private int columnCnt = 1;
    @Column(name = "deviceNum")
    private int deviceNum = 1;
    @Column(name = "devicePostition")
    private byte[] devicePostition;

    @Column(name = "aniNum")
    private int aniNum;
    @Column(name = "IsNewComment")
    private boolean IsNewComment;
    @Column(name = "WatchCnt")
    private int WatchCnt;
    @Column(name = "MusicFileId")
    private String MusicFileId;
    @Column(name = "Date")
    private long Date;

    public String getLedMatrix() {
        return LedMatrix;
    }

    public boolean isNewComment() {
        return IsNewComment;
    }

    public int getWatchCnt() {
        return WatchCnt;
    }

    public String getMusicFileId() {
        return MusicFileId;
    }

    public long getDate() {
        return Date;
    }

    public void setNewComment(boolean newComment) {
        IsNewComment = newComment;
    }

    public void setWatchCnt(int watchCnt) {
        WatchCnt = watchCnt;
    }

    public void setMusicFileId(String musicFileId) {
        MusicFileId = musicFileId;
    }

    public void setDate(long date) {
        Date = date;
    }

    public byte[] getMusicData() {
        return musicData;
    }

    public void setMusicData(byte[] musicData) {
        this.musicData = musicData;
    }

    /**
     * Three bytes per pixel give frame sizes of 11*11*3 = 363 bytes and 16*16*3 = 768 bytes.
     */
    private final int rgbByte = 3;
    private final int onePicSize11 = 11 * 11 * rgbByte;
    private final int onePicSize16 = 16 * 16 * rgbByte;

    /**
     * Splits data into frames: 363-byte frames are used when the length is a multiple of 363,
     * otherwise 768-byte ones. For example, 1089 bytes give three 11x11 frames. 1536 bytes leave a
     * remainder of 84 after dividing by 363, so they give two 16x16 frames.
     */
    public List<byte[]> getAniSet() {
        List<byte[]> aniList = new ArrayList<>();
        int perPicLength = onePicSize11;
        // frames are 11x11 unless the data does not divide evenly into them, then 16x16
        boolean is16Pic = data != null && data.length % onePicSize11 != 0;
        if (is16Pic) {
            perPicLength = onePicSize16;
        }
        if (data != null) {
            // Integer division drops trailing bytes that do not fill a whole frame, so a length
            // that is a multiple of neither size loses its remainder after the 768-byte frames.
            int length = data.length / perPicLength;

            byte[] perPic = null;
            int position = 0;
            for (int i = 0; i < length; i++) {
                // A fresh array per frame, so each list entry owns its bytes and later copies
                // never overwrite earlier frames.
                perPic = new byte[perPicLength];
                System.arraycopy(data, position, perPic, 0, perPicLength);
                aniList.add(perPic);
                position += perPicLength;
            }
        }
        return aniList;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Some setters return this for chaining and others return void, so a chain ends at the first
     * void setter, such as setLike.
     */
    public CloudAnimationBean set_id(int _id) {
        this._id = _id;
        return this;
    }

    public int getType() {
        return type;
    }

    public CloudAnimationBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public CloudAnimationBean setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public int getNo() {
        return no;
    }

    public CloudAnimationBean setNo(int no) {
        this.no = no;
        return this;
    }

    public String getName() {
        return name;
    }

    public CloudAnimationBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getCategory() {
        return category;
    }

    public CloudAnimationBean setCategory(int category) {
        this.category = category;
        return this;
    }

    public String getFileID() {
        return fileID;
    }

    public CloudAnimationBean setFileID(String fileID) {
        this.fileID = fileID;
        return this;
    }

    public long getTime() {
        return time;
    }

    public CloudAnimationBean setTime(long time) {
        this.time = time;
        return this;
    }

    public int getSizeNo() {
        return sizeNo;
    }

    public CloudAnimationBean setSizeNo(int sizeNo) {
        this.sizeNo = sizeNo;
        return this;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLedMatrix(String ledMatrix) {
        LedMatrix = ledMatrix;
    }


    public int getMessageCnt() {
        return messageCnt;
    }

    public void setMessageCnt(int messageCnt) {
        this.messageCnt = messageCnt;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public int getRowCnt() {
        return rowCnt;
    }

    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
    }

    public int getColumnCnt() {
        return columnCnt;
    }

    public void setColumnCnt(int columnCnt) {
        this.columnCnt = columnCnt;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public byte[] getDevicePostition() {
        return devicePostition;
    }

    public void setDevicePostition(byte[] devicePostition) {
        this.devicePostition = devicePostition;
    }

    public int getAniNum() {
        return aniNum;
    }

    public CloudAnimationBean setAniNum(int aniNum) {
        this.aniNum = aniNum;
        return this;
    }

    @Override
    public String toString() {
        // Also prints the fixed frame-size constants, which are the same for every bean.
        return "CloudAnimationBean{" +
                "_id=" + _id +
                ", type=" + type +
                ", interval=" + interval +
                ", no=" + no +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", fileID='" + fileID + '\'' +
                ", sizeNo=" + sizeNo +
                ", time=" + time +
                ", LedMatrix='" + LedMatrix + '\'' +
                ", isLike=" + isLike +
                ", likeCnt=" + likeCnt +
                ", userId=" + userId +
                ", messageCnt=" + messageCnt +
                ", galleryId=" + galleryId +
                ", rowCnt=" + rowCnt +
                ", columnCnt=" + columnCnt +
                ", deviceNum=" + deviceNum +
                ", devicePostition=" + Arrays.toString(devicePostition) +
                ", aniNum=" + aniNum +
                ", IsNewComment=" + IsNewComment +
                ", WatchCnt=" + WatchCnt +
                ", MusicFileId='" + MusicFileId + '\'' +
                ", Date=" + Date +
                ", rgbByte=" + rgbByte +
                ", onePicSize11=" + onePicSize11 +
                ", onePicSize16=" + onePicSize16 +
                '}';
    }

    /**
     * Sorts ascending by sizeNo: a negative result places this bean before o.
     */
    @Override
    public int compareTo(CloudAnimationBean o) {
        return this.getSizeNo() - o.getSizeNo();
    }
}
