/*
 * Response type holding a list of integers, VersionList. The field is public besides its accessors
 * and is null until assigned.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DeviceGetUpdateFileListResponse extends BaseResponseJson {

    public List<Integer> VersionList;

    public List<Integer> getVersionList() {
        return VersionList;
    }

    public void setVersionList(List<Integer> VersionList) {
        this.VersionList = VersionList;
    }
}
