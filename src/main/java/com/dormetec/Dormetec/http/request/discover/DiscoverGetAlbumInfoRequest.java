/*
 * Carries an int album identifier together with a country code and a language string, written to
 * JSON as AlbumId, CountryISOCode and Langue. Both strings stay null until set.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverGetAlbumInfoRequest extends BaseRequestJson {
    @JSONField(name = "AlbumId")
    private int albumId;
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * The JSON key is Langue exactly as written; editing the annotation changes the key that is
     * sent.
     */
    @JSONField(name = "Langue")
    private String langue;

    public int getAlbumId() {
        return this.albumId;
    }

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    public String getLangue() {
        return this.langue;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
