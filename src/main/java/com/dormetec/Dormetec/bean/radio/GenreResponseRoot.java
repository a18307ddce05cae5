/*
 * Top-level holder with one field, response, of type GenreResponseBean, read and written through a
 * getter and setter.
 */
package com.dormetec.Dormetec.bean.radio;

public class GenreResponseRoot {
  private GenreResponseBean response;

  public GenreResponseBean getResponse() {
    return response;
  }

  public void setResponse(GenreResponseBean response) {
    this.response = response;
  }

}
