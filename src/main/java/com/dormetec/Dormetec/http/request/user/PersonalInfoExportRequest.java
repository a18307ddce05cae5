/*
 * Carries one email address under the JSON key ExportEmail, taken from the annotation rather than
 * the field name.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PersonalInfoExportRequest extends BaseRequestJson {

    @JSONField(name = "ExportEmail")
    private String exportEmail;

    public String getExportEmail() {
        return exportEmail;
    }

    public void setExportEmail(String exportEmail) {
        this.exportEmail = exportEmail;
    }
}
