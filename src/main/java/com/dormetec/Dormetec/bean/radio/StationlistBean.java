/*
 * Pairs a TuneinBean with a list of StationBean entries. The list starts as an empty ArrayList, so
 * getStationBeanList returns non-null unless setStationBeanList has been given null.
 */
package com.dormetec.Dormetec.bean.radio;

import java.util.ArrayList;
import java.util.List;

public class StationlistBean {

  private TuneinBean tuneinBean;

  private List<StationBean> stationBeanList = new ArrayList<>();

  public List<StationBean> getStationBeanList() {
    return stationBeanList;
  }

  public TuneinBean getTuneinBean() {
    return tuneinBean;
  }

  public void setStationBeanList(List<StationBean> stationBeanList) {
    this.stationBeanList = stationBeanList;
  }

  public void setTuneinBean(TuneinBean tuneinBean) {
    this.tuneinBean = tuneinBean;
  }

}
