/*
 * Response payload with one string, the auth URL, kept in a capitalized field with no JSON
 * annotation.
 */
package com.dormetec.Dormetec.http.response.shop;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ShopGetShopAuthLinkResponse extends BaseResponseJson {

    private String AuthUrl;

    public String getAuthUrl() {
        return AuthUrl;
    }

    public void setAuthUrl(String AuthUrl) {
        this.AuthUrl = AuthUrl;
    }
}
