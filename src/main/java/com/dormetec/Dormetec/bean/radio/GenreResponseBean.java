package com.dormetec.Dormetec.bean.radio;

/** The response field of a ShoutCast genre reply: status code (200 on success) and data. */
public class GenreResponseBean {
  private int statusCode;
  private Data data;

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

}
