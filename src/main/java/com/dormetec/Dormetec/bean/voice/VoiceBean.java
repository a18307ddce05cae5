/*
 * Represents one message stored in the xUtils VoiceBean table, with its content in a byte array
 * for recordings or drawings or in a string for text. Flags hold playback and delivery state, and
 * isSender compares the owner and source user ids.
 */
package com.dormetec.Dormetec.bean.voice;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VoiceBean")
public class VoiceBean {

    @Column(name = "isPlay")
    private boolean isPlay;

    @Column(name = "sourceUser")
    private int sourceUser;

    @Column(name = "ownerUser")
    private int ownerUser;

    @Column(name = "recordTime")
    private long recordTime;

    /**
     * Returns and stores the array itself, not a copy, so a change to it through the getters or
     * the setters alters the bean's data; galleryData works the same way.
     */
    @Column(name = "voiceData")
    private byte[] voiceData;//录音文件data

    @Column(name = "galleryData")
    private byte[] galleryData;//gif绘图data

    @Column(name = "text")
    private String text;//输入文本

    @Column(name = "sending")
    private boolean sending;

    @Column(name = "sendFail")
    private boolean sendFail;

    /**
     * These kind codes are declared beside voiceType, but nothing in this class checks that
     * voiceType holds one of them.
     */
    public static int TYPE_VOICE = 0;
    public static int TYPE_TEXT = 1;
    public static int TYPE_DESIGN = 2;

    @Column(name = "voiceType")
    private int voiceType;

    /**
     * autoGen lets the database assign this key on insert, so a new bean holds 0 until it is set.
     */
    @Column(name = "_id",autoGen = true,isId = true)
    private int _id;

    @Column(name = "SPEED")
    private int speed;

    /**
     * 录音时长
     */
    @Column(name = "length")
    private int length;

    public byte[] getGalleryData() {
        return galleryData;
    }

    public boolean getIsPlay() {
        return isPlay;
    }

    public int getLength() {
        return length;
    }

    public int getOwnerUser() {
        return ownerUser;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getSourceUser() {
        return sourceUser;
    }

    public int getSpeed() {
        return speed;
    }

    public String getText() {
        return text;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public int get_id() {
        return _id;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    /**
     * True when the owner and source ids are equal: owner 5 and source 5 gives true, owner 5 and
     * source 8 gives false, and a fresh bean with both at 0 also gives true.
     */
    public boolean isSender() {
        return ownerUser == sourceUser;
    }

    public boolean isSending() {
        return sending;
    }

    public void setGalleryData(byte[] galleryData) {
        this.galleryData = galleryData;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOwnerUser(int ownerUser) {
        this.ownerUser = ownerUser;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setSourceUser(int sourceUser) {
        this.sourceUser = sourceUser;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Int codes 0 and 1 for play state, while the isPlay column itself is a boolean.
     */
    public static class PlayState{
        public static final  int UNPLAY=0;
        public static final  int PLAYED=1;
    }
}
