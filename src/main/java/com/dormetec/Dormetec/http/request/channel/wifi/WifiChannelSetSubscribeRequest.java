/*
 * Describes a subscription as a request body: album and play ids with their names, an author type,
 * a subscribe type and a list of subscribed users. Each field maps to a capitalized JSON key
 * through its annotation, so the Java names can change without altering the JSON. The class only
 * holds values, and callers set them before the object is sent.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelSetSubscribeRequest extends BaseChannelRequest {
  @JSONField(name = "AlbumId")
  private int albumId;
  @JSONField(name = "AlbumName")
  private String albumName;
  @JSONField(name = "AuthorType")
  private int authorType;
  @JSONField(name = "PlayId")
  private int playId;
  @JSONField(name = "PlayName")
  private String playName;
  @JSONField(name = "SubscribeType")
  private int subscribeType;
  /**
   * fastjson writes each SubscribeUserListItem as a nested JSON object inside the UserList array,
   * and the setter keeps the caller's list reference.
   */
  @JSONField(name = "UserList")
  private List<SubscribeUserListItem> userList;

  public int getAlbumId() {
    return this.albumId;
  }

  public String getAlbumName() {
    return this.albumName;
  }

  public int getAuthorType() {
    return this.authorType;
  }

  public int getPlayId() {
    return this.playId;
  }

  public String getPlayName() {
    return this.playName;
  }

  public int getSubscribeType() {
    return this.subscribeType;
  }

  public List<SubscribeUserListItem> getUserList() {
    return this.userList;
  }

  public void setAlbumId(int albumId) {
    this.albumId = albumId;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public void setAuthorType(int authorType) {
    this.authorType = authorType;
  }

  public void setPlayId(int playId) {
    this.playId = playId;
  }

  public void setPlayName(String playName) {
    this.playName = playName;
  }

  public void setSubscribeType(int subscribeType) {
    this.subscribeType = subscribeType;
  }

  public void setUserList(List<SubscribeUserListItem> userList) {
    this.userList = userList;
  }
}
