/*
 * Wrapper whose only content is one Genrelist, exposed through a getter and setter.
 */
package com.dormetec.Dormetec.bean.radio;

public class Data {

  private Genrelist genrelist;

  public Genrelist getGenrelist() {
    return genrelist;
  }

  public void setGenrelist(Genrelist genrelist) {
    this.genrelist = genrelist;
  }

}
