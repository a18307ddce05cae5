package com.dormetec.Dormetec.bean.radio;

import java.util.List;

/** A list of genres, as nested in a ShoutCast genre reply. */
public class Genrelist {
  private List<Genre> genre;

  public List<Genre> getGenre() {
    return genre;
  }

  public void setGenre(List<Genre> genre) {
    this.genre = genre;
  }

}
