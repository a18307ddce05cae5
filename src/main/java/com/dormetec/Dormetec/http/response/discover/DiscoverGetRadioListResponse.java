/*
 * Wraps a list of RadioListItem entries and, like the album list, does not extend
 * BaseResponseJson. The list is null until set.
 */
package com.dormetec.Dormetec.http.response.discover;

import java.util.List;

public class DiscoverGetRadioListResponse {
    private List<RadioListItem> RadioList;

    public List<RadioListItem> getRadioList() {
        return RadioList;
    }

    public void setRadioList(List<RadioListItem> RadioList) {
        this.RadioList = RadioList;
    }
}
