/*
 * Request body with only a phone number under the JSON key Phone, held as a string and carried as
 * set.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhoneGetRegisterCodeRequest extends BaseRequestJson {
    @JSONField(name = "Phone")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
