/*
 * Response body that carries a single file id string for a voice request.
 */
package com.dormetec.Dormetec.http.response.voice;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class VoiceGetPixelResponse extends BaseResponseJson {
    private String FileId;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }
}
