/*
 * Response body decoded by fastjson for one clock's configuration, holding the author and social
 * counts, the explanation text and picture ids, and two lists of SettingListItem. Every field maps
 * to an explicit JSON key through JSONField. The int fields read 0 when their keys are missing,
 * while the strings and lists read null. Both setting lists share one element type, so each entry
 * can feed a multi-item adapter through its getItemType.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetClockConfigResponse extends BaseResponseJson {
    /**
     * AlbumShapePicId, ClockExPlainPicId and HeadId are string ids stored exactly as received.
     */
    @JSONField(name = "AlbumShapePicId")
    private String albumShapePicId;
    @JSONField(name = "AuthorUserId")
    private int authorUserId;
    /**
     * The JSON key is spelled ClockExPlain with a capital P, and the annotation has to match that
     * spelling for the text to decode.
     */
    @JSONField(name = "ClockExPlain")
    private String clockExPlain;
    @JSONField(name = "ClockExPlainPicId")
    private String clockExPlainPicId;
    @JSONField(name = "CommentCnt")
    private int commentCnt;
    @JSONField(name = "HeadId")
    private String headId;
    /**
     * IsMyLike is an int rather than a boolean, so a missing key reads as 0.
     */
    @JSONField(name = "IsMyLike")
    private int isMyLike;
    /**
     * ItemList and ItemList2 are separate keys decoded into separate lists, and either one may be
     * null independently of the other.
     */
    @JSONField(name = "ItemList")
    private List<SettingListItem> itemList;
    @JSONField(name = "ItemList2")
    private List<SettingListItem> itemList2;
    /**
     * Level, LikeCnt and CommentCnt are plain ints with no range enforced here.
     */
    @JSONField(name = "Level")
    private int level;
    @JSONField(name = "LikeCnt")
    private int likeCnt;
    @JSONField(name = "NickName")
    private String nickName;

    public String getAlbumShapePicId() {
        return albumShapePicId;
    }

    public int getAuthorUserId() {
        return authorUserId;
    }

    public String getClockExPlain() {
        return clockExPlain;
    }

    public String getClockExPlainPicId() {
        return clockExPlainPicId;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public String getHeadId() {
        return headId;
    }

    public int getIsMyLike() {
        return isMyLike;
    }

    public List<SettingListItem> getItemList() {
        return itemList;
    }

    public List<SettingListItem> getItemList2() {
        return itemList2;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAlbumShapePicId(String albumShapePicId) {
        this.albumShapePicId = albumShapePicId;
    }

    public void setAuthorUserId(int authorUserId) {
        this.authorUserId = authorUserId;
    }

    public void setClockExPlain(String clockExPlain) {
        this.clockExPlain = clockExPlain;
    }

    public void setClockExPlainPicId(String clockExPlainPicId) {
        this.clockExPlainPicId = clockExPlainPicId;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setIsMyLike(int isMyLike) {
        this.isMyLike = isMyLike;
    }

    public void setItemList(List<SettingListItem> itemList) {
        this.itemList = itemList;
    }

    public void setItemList2(List<SettingListItem> itemList2) {
        this.itemList2 = itemList2;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
