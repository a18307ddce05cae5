/*
 * Channel request that adds a country code string and two ints, Flag and Version, to
 * BaseChannelRequest's fields.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelGetClockListRequest extends BaseChannelRequest {
    /**
     * Starts as null and is stored as given; nothing here checks it against ISO code formats.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Flag")
    private int flag;
    /**
     * Version and flag are plain ints that start at 0 until set.
     */
    @JSONField(name = "Version")
    private int version;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getFlag() {
        return flag;
    }

    public int getVersion() {
        return version;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
