/*
 * Carries the app version the server reports, with Version as an int and Describe as free text;
 * because Version is numeric, 12 compares above 9, which would not hold for the text "12" against
 * "9".
 */
package com.dormetec.Dormetec.http.response.update;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetNewAppVersionResponse extends BaseResponseJson {

    /**
     * Describe : String
     * Version : int
     */

    private String Describe;
    private int Version;

    public String getDescribe() {
        return Describe;
    }

    public int getVersion() {
        return Version;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }
}
