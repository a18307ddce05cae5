/*
 * Carries a single MatchKey string in a response bean; it is null until set and returned
 * unchanged.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class CloudGetMatchInfoResponse extends BaseResponseJson {

    private String MatchKey;

    public String getMatchKey() {
        return MatchKey;
    }

    public void setMatchKey(String MatchKey) {
        this.MatchKey = MatchKey;
    }
}
