/*
 * Returns radio history as a list of the same Favorite type used for favorites, so both replies
 * share one item shape. The list is null until set.
 */
package com.dormetec.Dormetec.http.response.fm;

import com.dormetec.Dormetec.bean.radio.Favorite;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class RadioGetHistoriesResponse extends BaseResponseJson {
    private List<Favorite> HistoryList;

    public List<Favorite> getHistoryList() {
        return HistoryList;
    }

    public void setHistoryList(List<Favorite> historyList) {
        HistoryList = historyList;
    }
}
