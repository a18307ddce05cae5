/*
 * Holds one int message; setMessage returns this so calls can be chained.
 */
package com.dormetec.Dormetec.bean;

public class UploadRxBean {

    private int message;

    public int getMessage() {
        return message;
    }

    public UploadRxBean setMessage(int message) {
        this.message = message;
        return this;
    }
}
