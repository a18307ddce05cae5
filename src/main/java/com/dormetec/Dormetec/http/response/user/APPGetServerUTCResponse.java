/*
 * Response body that extends BaseResponseJson with one integer UTC value, read and written through
 * plain accessors.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class APPGetServerUTCResponse extends BaseResponseJson {
    /**
     * UTC : 0
     */

    public int UTC;

    public int getUTC() {
        return UTC;
    }

    public void setUTC(int UTC) {
        this.UTC = UTC;
    }
}
