/*
 * Response envelope with an int status code, a status text and a data payload. The payload type is
 * the nested static DataBean declared below. Inside this file it shadows the package-level
 * DataBean of the same name, so data holds a StationlistBean rather than genre lists.
 */
package com.dormetec.Dormetec.bean.radio;

public class ShoutcastStationResponseBean {

  private DataBean data;

  private int statusCode;

  private String statusText;

  public DataBean getData() {
    return data;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusText() {
    return statusText;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setStatusText(String statusText) {
    this.statusText = statusText;
  }

  /**
   * Static, so it can be created without an instance of the enclosing response bean.
   */
  public static class DataBean {
    private StationlistBean stationlist;

    public StationlistBean getStationlist() {
      return stationlist;
    }

    public void setStationlist(StationlistBean stationlist) {
      this.stationlist = stationlist;
    }

  }
}
