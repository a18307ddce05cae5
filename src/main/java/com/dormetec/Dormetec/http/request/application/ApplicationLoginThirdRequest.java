/*
 * Holds a list of strings serialized as LogInfo and an int serialized as Type, on top of
 * BaseRequestJson. The nested enum supplies the int values meant for Type.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ApplicationLoginThirdRequest extends BaseRequestJson {
    @JSONField(name = "LogInfo")
    private List<String> logInfo;
    @JSONField(name = "Type")
    private int type;

    /**
     * Each of the nine constants carries an explicit int from 0 to 8, which getValue returns. Pass
     * getValue() to setType rather than ordinal(), so reordering the constants does not change the
     * numbers sent.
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

        private AppThirdEnum(int value) {
            this._value = value;
        }

        public int getValue() {
            return this._value;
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
