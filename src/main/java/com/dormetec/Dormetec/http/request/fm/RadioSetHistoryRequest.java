/*
 * Sends the same three station strings as RadioSetFavoriteRequest, with a boolean Add in place of
 * Favorite, on a BaseRequestJson request.
 */
package com.dormetec.Dormetec.http.request.fm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class RadioSetHistoryRequest extends BaseRequestJson {
    @JSONField(name = "StationId")
    private String stationId;
    @JSONField(name = "StationName")
    private String stationName;
    @JSONField(name = "StationLogo")
    private String stationLogo;
    /**
     * Add is a primitive boolean, false until setAdd(true) is called, so a request built without
     * setAdd carries Add as false.
     */
    @JSONField(name = "Add")
    private boolean add;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public boolean getAdd() {
        return add;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationLogo(String stationLogo) {
        this.stationLogo = stationLogo;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
