/*
 * Pairs a file id with an ok flag. Both can be passed to the two-argument constructor or set
 * later; the no-arg constructor leaves them at null and false.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelSetFrameResponse extends BaseResponseJson {
    private String fileId;
    private boolean isOk;

    public ChannelSetFrameResponse() {
    }

    public String getFileId() {
        return this.fileId;
    }

    public boolean isOk() {
        return this.isOk;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

    public ChannelSetFrameResponse(String fileId, boolean isOk) {
        this.fileId = fileId;
        this.isOk = isOk;
    }
}
