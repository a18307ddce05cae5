/*
 * Carries the id of a memorial beside the base response fields, readable through the public field
 * or its accessors.
 */
package com.dormetec.Dormetec.http.response.Memorial;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class MemorialSetResponse extends BaseResponseJson {
    public int MemorialId;

    public int getMemorialId() {
        return MemorialId;
    }

    public void setMemorialId(int memorialId) {
        MemorialId = memorialId;
    }
}
