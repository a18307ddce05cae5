/*
 * Holds one station's fields plus the isFavorite and isPlaying flags. It declares Serializable and
 * Cloneable but does not override clone. Every field is a primitive or a String, so a shallow
 * field copy made by Object.clone shares no mutable state with the original.
 */
package com.dormetec.Dormetec.bean.radio;

import java.io.Serializable;

public class StationBean implements Serializable ,Cloneable{

  private int br;//比特率
  private String ct;//歌曲与艺人
  private String genre;//电台类型
  private String genre2;//电台类型
  private String genre3;//电台类型
  private String genre4;//电台类型
  private int id;//电台ID
  private int lc;//收听人数
  private String logo;//logo图片
  private int ml;
  private String mt;//文件类型
  private String name;//电台名称

  /**
   * The two flags live on the same object as the other fields, so they travel with it when the
   * bean is serialized. A default-constructed bean starts with both set to false.
   */
  private boolean isFavorite;//本地增加
  private boolean isPlaying;//本地增加

  public int getBr() {
    return br;
  }

  public String getCt() {
    return ct;
  }

  public String getGenre() {
    return genre;
  }

  public String getGenre2() {
    return genre2;
  }

  public String getGenre3() {
    return genre3;
  }

  public String getGenre4() {
    return genre4;
  }

  public int getId() {
    return id;
  }

  public int getLc() {
    return lc;
  }

  public String getLogo() {
    return logo;
  }

  public int getMl() {
    return ml;
  }

  public String getMt() {
    return mt;
  }

  public String getName() {
    return name;
  }

  /**
   * Pairs with setFavorite below, giving the boolean property the usual is/set accessor names.
   */
  public boolean isFavorite() {
    return isFavorite;
  }

  public void setBr(int br) {
    this.br = br;
  }

  public void setCt(String ct) {
    this.ct = ct;
  }

  public void setFavorite(boolean favorite) {
    isFavorite = favorite;
  }

  public void setGenre(String genre) {
    this.genre = genre;
  }

  public void setGenre2(String genre2) {
    this.genre2 = genre2;
  }

  public void setGenre3(String genre3) {
    this.genre3 = genre3;
  }

  public void setGenre4(String genre4) {
    this.genre4 = genre4;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLc(int lc) {
    this.lc = lc;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public void setMl(int ml) {
    this.ml = ml;
  }

  public void setMt(String mt) {
    this.mt = mt;
  }

  public void setName(String name) {
    this.name = name;
  }


}
