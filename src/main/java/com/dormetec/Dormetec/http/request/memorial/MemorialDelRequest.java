/*
 * Request body identifying one memorial by its MemorialId, serialized through fastjson alongside
 * the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.memorial;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MemorialDelRequest extends BaseRequestJson {

    /**
     * This is sent as 0 when it is never set.
     */
    @JSONField(name = "MemorialId")
    private int memorialId;

    public int getMemorialId() {
        return memorialId;
    }

    public void setMemorialId(int MemorialId) {
        this.memorialId = MemorialId;
    }
}
