/*
 * Serializable record of a radio entry with title, thumbnail, update time, id, description and a
 * favorite flag, each kept private behind a plain getter and setter.
 */
package com.dormetec.Dormetec.bean.qingting;

import java.io.Serializable;

public class QtRadio implements Serializable {

  private String title;
  private String thumbs;
  private String updateTime;
  private int id;
  private String description;
  private boolean isFavorite;

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getThumbs() {
    return thumbs;
  }

  public String getTitle() {
    return title;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFavorite(boolean favorite) {
    isFavorite = favorite;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setThumbs(String thumbs) {
    this.thumbs = thumbs;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  /**
   * Builds the copy through the setters instead of super.clone(), which would throw
   * CloneNotSupportedException because the class does not implement Cloneable. The Strings are
   * shared, which is harmless since String is immutable. The copy's favorite flag can then change
   * without touching the original.
   */
  @Override
  public QtRadio clone() {
    QtRadio radio = new QtRadio();
    radio.setId(id);
    radio.setTitle(title);
    radio.setThumbs(thumbs);
    radio.setUpdateTime(updateTime);
    radio.setDescription(description);
    radio.setFavorite(isFavorite);
    return radio;
  }

}
