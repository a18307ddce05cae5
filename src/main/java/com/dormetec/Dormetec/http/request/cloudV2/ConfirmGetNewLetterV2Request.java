/*
 * Request body holding a single LastIndex string, which the caller supplies when constructing it.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ConfirmGetNewLetterV2Request extends BaseRequestJson {

    @JSONField(name = "LastIndex")
    private String lastIndex;

    /**
     * The only constructor, so every instance starts with a caller-supplied lastIndex and there is
     * no no-argument constructor.
     */
    public ConfirmGetNewLetterV2Request(String lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getLastIndex() {
        return this.lastIndex;
    }

    public void setLastIndex(String lastIndex) {
        this.lastIndex = lastIndex;
    }
}
