/*
 * Pairs one TuneinBean with a list of StationBean entries. The list starts as an empty ArrayList,
 * so a new object returns a non-null list, but setStationBeanList stores whatever it is given.
 */
package com.dormetec.Dormetec.bean;

import java.util.ArrayList;
import java.util.List;

public class StationlistBean {
    private TuneinBean tuneinBean;
    private List<StationBean> stationBeanList = new ArrayList<>();

    public List<StationBean> getStationBeanList() {
        return stationBeanList;
    }

    public void setStationBeanList(List<StationBean> stationBeanList) {
        this.stationBeanList = stationBeanList;
    }

    public TuneinBean getTuneinBean() {
        return tuneinBean;
    }

    public void setTuneinBean(TuneinBean tuneinBean) {
        this.tuneinBean = tuneinBean;
    }
}
