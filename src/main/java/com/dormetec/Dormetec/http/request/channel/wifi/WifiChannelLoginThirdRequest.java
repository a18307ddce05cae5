/*
 * Request that adds a LogInfo list of strings and an integer Type to the fields inherited from
 * BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelLoginThirdRequest extends BaseChannelRequest {
    @JSONField(name = "LogInfo")
    private List<String> logInfo;
    @JSONField(name = "Type")
    private int type;

    /**
     * Maps each third-party service to the integer code that getValue() returns. The codes run 0
     * to 8 in declaration order, so getValue() matches ordinal() today, but reordering the
     * constants would break that match; read codes through getValue(), for example 8 for
     * UberThird.
     */
    public enum AppThirdEnum {
        DouYinAppThird(0),
        WeiBoAppThird(1),
        TwitterThird(2),
        FaceBookThird(3),
        SpotifyThird(4),
        StravaThird(5),
        FitbitThird(6),
        GoogleThird(7),
        UberThird(8);

        int _value;

        public int getValue() {
            return this._value;
        }

        private AppThirdEnum(int value) {
            this._value = value;
        }
    }

    public List<String> getLogInfo() {
        return this.logInfo;
    }

    public int getType() {
        return this.type;
    }

    public void setLogInfo(List<String> logInfo) {
        this.logInfo = logInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
