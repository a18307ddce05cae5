/*
 * Response type pairing an integer CanUpdate with a Version string. The version is kept as text,
 * so any ordering or comparison of versions is left to the reader of this object.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetUpdateInfoResponse extends BaseResponseJson {

    private int CanUpdate;
    private String Version;

    public int getCanUpdate() {
        return CanUpdate;
    }

    public void setCanUpdate(int CanUpdate) {
        this.CanUpdate = CanUpdate;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }
}
