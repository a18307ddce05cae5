package com.dormetec.Dormetec.http.response.tomato;

import java.util.List;

/**
 * Wraps one list of FocusItem entries from TomatoGetFocusListResponse, which in turn holds a list
 * of these wrappers.
 */
public class TomatoFocusItem {

    private List<TomatoGetFocusListResponse.FocusItem> focusList;

    public List<TomatoGetFocusListResponse.FocusItem> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<TomatoGetFocusListResponse.FocusItem> focusList) {
        this.focusList = focusList;
    }
}
