/*
 * Request body carrying only the new name as "Rename"; it declares no buddy id of its own.
 */
package com.dormetec.Dormetec.http.request.chat;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class RenameBuddyRequest extends BaseRequestJson {
    @JSONField(name = "Rename")
    private String rename;

    public String getRename() {
        return this.rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }
}
