/*
 * Stores a favorite station as three strings: its id, name and logo. The fields start with a
 * capital letter while the setter parameters are lowercase, so each setter assigns without needing
 * this.
 */
package com.dormetec.Dormetec.bean.radio;

public class Favorite {

  private String StationId;
  private String StationName;
  private String StationLogo;

  public String getStationId() {
    return StationId;
  }

  public String getStationLogo() {
    return StationLogo;
  }

  public String getStationName() {
    return StationName;
  }

  public void setStationId(String stationId) {
    StationId = stationId;
  }

  public void setStationLogo(String stationLogo) {
    StationLogo = stationLogo;
  }

  public void setStationName(String stationName) {
    StationName = stationName;
  }

}
