/*
 * Carries only the Version int returned after a hot file is set, and it reads 0 until assigned.
 */
package com.dormetec.Dormetec.http.response.update;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SetVendorHotFileResponse extends BaseResponseJson {


    /**
     * Version : int
     */

    private int Version;

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }
}
