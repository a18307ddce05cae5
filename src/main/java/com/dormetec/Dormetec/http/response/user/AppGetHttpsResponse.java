/*
 * Response body extending BaseResponseJson with one integer HttpsFlag; the field is public, so
 * code can reach it without the accessors.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AppGetHttpsResponse extends BaseResponseJson {

    /**
     * HttpsFlag : 0
     */

    public int HttpsFlag;

    public int getHttpsFlag() {
        return HttpsFlag;
    }

    public void setHttpsFlag(int httpsFlag) {
        HttpsFlag = httpsFlag;
    }
}
