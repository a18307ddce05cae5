/*
 * Stores one message in the VoiceBean table through xUtils. It holds a type code, text, a sender
 * id and an owner id, the sending and send-failure flags, a record time, a length, a play flag and
 * a speed. Audio and gallery payloads are byte arrays in columns of their own. isSender compares
 * the two user ids to tell whether the owner is the one who sent the message.
 */
package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VoiceBean")
public class VoiceBean {

    /**
     * The three type codes are 0 for voice, 1 for text and 2 for design, held as plain static ints
     * rather than an enum.
     */
    public static int TYPE_VOICE = 0;
    public static int TYPE_TEXT = 1;
    public static int TYPE_DESIGN = 2;

    @Column(name = "voiceType")
    private int voiceType;
    @Column(name = "text")
    private String text;
    /**
     * sourceUser and ownerUser are int ids; isSender returns true only when the two are equal.
     */
    @Column(name = "sourceUser")
    private int sourceUser;
    @Column(name = "ownerUser")
    private int ownerUser;
    @Column(isId = true, autoGen = true, name = "_id")
    private int _id;
    @Column(name = "sending")
    private boolean sending;
    @Column(name = "recordTime")
    private long recordTime;
    /**
     * The setters store these arrays by reference and the getters hand the same arrays back, so
     * changing an array after setVoiceData or getVoiceData changes the bean's own content.
     */
    @Column(name = "voiceData")
    private byte[] voiceData;
    @Column(name = "galleryData")
    private byte[] galleryData;
    @Column(name = "length")
    private int length;
    @Column(name = "isPlay")
    private boolean isPlay;
    @Column(name = "sendFail")
    private boolean sendFail;
    /**
     * This column name is SPEED in upper case, unlike the other columns, so any query on it must
     * use that spelling.
     */
    @Column(name = "SPEED")
    private int speed;

    public byte[] getGalleryData() {

        return galleryData;
    }

    public void setGalleryData(byte[] galleryData) {
        this.galleryData = galleryData;
    }

    /**
     * For example, sourceUser 7 with ownerUser 7 gives true, while 7 with 9 gives false.
     */
    public boolean isSender() {

        return ownerUser == sourceUser;
    }

    public boolean getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(boolean play) {
        isPlay = play;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * PlayState holds final int codes: 0 for unplayed and 1 for played; unlike the TYPE_ fields
     * above, these cannot be reassigned.
     */
    public static class PlayState {
        public static final int UNPLAY = 0;
        public static final int PLAYED = 1;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(int ownerUser) {
        this.ownerUser = ownerUser;
    }

    public int getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(int sourceUser) {
        this.sourceUser = sourceUser;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

}
