/*
 * Request that posts a list of track entries, each pairing a time int with a type int.
 */
package com.dormetec.Dormetec.http.request.track;

import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class PostTrackRequest extends BaseRequestJson {
    private List<TrackListBean> TrackList;

    public List<TrackListBean> getTrackList() {
        return this.TrackList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setTrackList(List<TrackListBean> trackList) {
        this.TrackList = trackList;
    }

    public static class TrackListBean {
        private int TrackTime;
        private int TrackType;

        public int getTrackTime() {
            return this.TrackTime;
        }

        public int getTrackType() {
            return this.TrackType;
        }

        public void setTrackTime(int trackTime) {
            this.TrackTime = trackTime;
        }

        public void setTrackType(int trackType) {
            this.TrackType = trackType;
        }
    }
}
