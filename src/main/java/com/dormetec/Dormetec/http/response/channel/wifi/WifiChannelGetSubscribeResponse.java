/*
 * Describes what the channel is subscribed to and playing: an album id and name, the author type,
 * the playing item's id and name, the subscription type and a list of users. Every field maps its
 * PascalCase JSON key through fastjson's JSONField.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;

import java.util.List;

public class WifiChannelGetSubscribeResponse extends BaseResponseJson {
    /**
     * AlbumId : 性质：动态
     * <p>
     * 含义：如果是专辑，答应专辑的id
     */
    @JSONField(name = "AlbumId")
    private int albumId;
    /**
     * AlbumName : 性质：动态
     * <p>
     * 专辑名
     */
    @JSONField(name = "AlbumName")
    private String albumName;
    /**
     * AuthorType : 性质：动态
     * <p>
     * 含义：作者类型
     */
    @JSONField(name = "AuthorType")
    private int authorType;
    /**
     * PlayId : 性质：动态
     * <p>
     * 含义：正在播放的id
     */
    @JSONField(name = "PlayId")
    private int playId;
    /**
     * PlayName : 性质：动态
     * <p>
     * 含义：正在播放的内容名
     */
    @JSONField(name = "PlayName")
    private String playName;
    /**
     * SubscribeType : 性质：动态
     * <p>
     * 含义：当前订阅的类型
     */
    @JSONField(name = "SubscribeType")
    private int subscribeType;
    /**
     * Reuses SearchUserResponse.UserListBean from the cloudV2 responses, so a change to that
     * nested type changes how these entries parse.
     */
    @JSONField(name = "UserList")
    private List<SearchUserResponse.UserListBean> userList;

    /**
     * Going by its field comment, AlbumId matters only when the content is an album; otherwise it
     * holds whatever the server sent, or 0 when absent.
     */
    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int AlbumId) {
        this.albumId = AlbumId;
    }

    /**
     * AlbumName is null rather than empty when the key is missing.
     */
    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String AlbumName) {
        this.albumName = AlbumName;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int AuthorType) {
        this.authorType = AuthorType;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int PlayId) {
        this.playId = PlayId;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String PlayName) {
        this.playName = PlayName;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int SubscribeType) {
        this.subscribeType = SubscribeType;
    }

    public List<SearchUserResponse.UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<SearchUserResponse.UserListBean> userList) {
        this.userList = userList;
    }
}
