/*
 * Describes one radio entry by name and image id. It is the element type of
 * DiscoverGetRadioListResponse's list, and both strings read null until set.
 */
package com.dormetec.Dormetec.http.response.discover;

public class RadioListItem {

    private String RadioImageId;
    private String RadioName;

    public String getRadioImageId() {
        return RadioImageId;
    }

    public void setRadioImageId(String RadioImageId) {
        this.RadioImageId = RadioImageId;
    }

    public String getRadioName() {
        return RadioName;
    }

    public void setRadioName(String RadioName) {
        this.RadioName = RadioName;
    }
}
