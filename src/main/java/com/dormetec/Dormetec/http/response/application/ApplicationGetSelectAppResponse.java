/*
 * Holds a single MyAppFlag integer, read and written through plain accessors, and extends
 * BaseRequestJson.
 */
package com.dormetec.Dormetec.http.response.application;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationGetSelectAppResponse extends BaseRequestJson {

    private int MyAppFlag;

    public int getMyAppFlag() {
        return MyAppFlag;
    }

    public void setMyAppFlag(int MyAppFlag) {
        this.MyAppFlag = MyAppFlag;
    }

}
