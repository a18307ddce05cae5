/*
 * Wraps a single boolean that is set at construction and read through isFlag.
 */
package com.dormetec.Dormetec.event.cloud;

public class CloudFlagState {
    private boolean flag;

    public CloudFlagState(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
