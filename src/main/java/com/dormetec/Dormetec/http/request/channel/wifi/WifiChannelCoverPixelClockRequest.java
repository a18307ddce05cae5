/*
 * Request body that pairs a ClockId int with a CoverPixelFileId string, added to BaseRequestJson.
 * The id starts at 0 and the file id starts as null.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelCoverPixelClockRequest extends BaseRequestJson {

    @JSONField(name="ClockId")
    private int clockId;
    /**
     * Stored exactly as given; no format or emptiness check is made here.
     */
    @JSONField(name="CoverPixelFileId")
    private String coverPixelFileId;

    public int getClockId() {
        return clockId;
    }

    public String getCoverPixelFileId() {
        return coverPixelFileId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setCoverPixelFileId(String coverPixelFileId) {
        this.coverPixelFileId = coverPixelFileId;
    }
}
