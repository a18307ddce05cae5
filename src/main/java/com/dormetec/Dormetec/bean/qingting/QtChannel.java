/*
 * Holds one channel's title, update time, numeric id, thumbnail string, description and favorite
 * flag in public fields. Each setter assigns one field and returns the same instance, so calls
 * chain, e.g. new QtChannel().setId(5).setTitle(t).
 */
package com.dormetec.Dormetec.bean.qingting;

public class QtChannel {

  public String title;
  public String updateTime;
  public int id;
  public String thumbs;
  public String description;
  public boolean isFavorite;

  public QtChannel() {
  }



  public QtChannel setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * Writes the same public isFavorite field that code can also assign directly, bypassing the
   * chain.
   */
  public QtChannel setFavorite(boolean favorite) {
    isFavorite = favorite;
    return this;
  }

  public QtChannel setId(int id) {
    this.id = id;
    return this;
  }

  public QtChannel setThumbs(String thumbs) {
    this.thumbs = thumbs;
    return this;
  }

  public QtChannel setTitle(String title) {
    this.title = title;
    return this;
  }

  public QtChannel setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
    return this;
  }

}
