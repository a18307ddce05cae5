/*
 * Holds a single FileId string and, unlike its neighbours, does not extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.device;

public class DeviceGetFileByAppResponse {

    private String FileId;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }
}
