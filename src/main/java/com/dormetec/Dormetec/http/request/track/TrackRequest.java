/*
 * Request that sends a list of view track records under the TrackList key.
 */
package com.dormetec.Dormetec.http.request.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.bean.system.ViewTrackBean;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class TrackRequest extends BaseRequestJson {
    //轨迹列表
    @JSONField(name = "TrackList")
    private List<ViewTrackBean> trackList;

    public List<ViewTrackBean> getTrackList() {
        return trackList;
    }

    /**
     * The list is stored by reference, not copied, and stays null until this is called.
     */
    public void setTrackList(List<ViewTrackBean> trackList) {
        this.trackList = trackList;
    }
}
