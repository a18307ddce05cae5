package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockSelectEvent {
    public ClockListItem clockItem;
    public String pixelImageId;
    public int styleId;

    public ClockSelectEvent(int styleId, String pixelImageId) {
        this.styleId = styleId;
        this.pixelImageId = pixelImageId;
    }

    public ClockListItem getClockItem() {
        return clockItem;
    }

    public String getPixelImageId() {
        return pixelImageId;
    }

    public int getStyleId() {
        return styleId;
    }
}
