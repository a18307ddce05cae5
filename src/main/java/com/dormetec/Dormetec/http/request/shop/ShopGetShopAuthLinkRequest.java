/*
 * Request body holding one url string under the JSON key Url, with no checks on its form.
 */
package com.dormetec.Dormetec.http.request.shop;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ShopGetShopAuthLinkRequest extends BaseRequestJson {
    @JSONField(name = "Url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
