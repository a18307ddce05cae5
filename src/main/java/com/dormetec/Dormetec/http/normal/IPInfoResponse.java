/*
 * Holds a status and a country code as strings, with a getter and a setter for each; both stay
 * null until set.
 */
package com.dormetec.Dormetec.http.normal;

public class IPInfoResponse {
    private String status;
    private String countryCode;

    public String getStatus() {
        return status;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
