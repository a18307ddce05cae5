/*
 * Request body naming one user by SomeOneUserId with a Language string. Fastjson writes them under
 * those keys.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetSomeoneInfoRequestV2 extends BaseRequestJson {

    /**
     * Left null, the Language key is omitted under fastjson's default settings, while
     * SomeOneUserId is always sent.
     */
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "SomeOneUserId")
    private int someOneUserId;

    public String getLanguage() {
        return language;
    }

    public int getSomeOneUserId() {
        return someOneUserId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSomeOneUserId(int someOneUserId) {
        this.someOneUserId = someOneUserId;
    }
}
