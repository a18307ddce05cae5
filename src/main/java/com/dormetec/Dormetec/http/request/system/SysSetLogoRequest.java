/*
 * Request that sets the startup logo by referring to a file through its ID.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 设置开机LOGO
 */
public class SysSetLogoRequest extends BaseRequestJson {
    //文件ID
    @JSONField(name = "StartupFileId")
    private String startupFileId;

    public String getStartupFileId() {
        return startupFileId;
    }

    /**
     * The ID is a string sent under StartupFileId; until this is called it stays null.
     */
    public void setStartupFileId(String startupFileId) {
        this.startupFileId = startupFileId;
    }
}
