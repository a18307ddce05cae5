/*
 * Pairs an index with a file id; the constructor is the only way to set either one, since the
 * class has no setters.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelSetEqDataResponse extends BaseResponseJson {
    private String flieId;
    private int index;

    /**
     * Takes index before fileId; swapping the two arguments does not compile, because their types
     * differ.
     */
    public ChannelSetEqDataResponse(int index, String fileId) {
        this.index = index;
        this.flieId = fileId;
    }

    public String getFlieId() {
        return this.flieId;
    }

    public int getIndex() {
        return this.index;
    }
}
