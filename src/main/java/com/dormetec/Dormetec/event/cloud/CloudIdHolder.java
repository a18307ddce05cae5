/*
 * Wraps one int, named count, which is fixed in the constructor and read via getCount.
 */
package com.dormetec.Dormetec.event.cloud;

public class CloudIdHolder {
    private int count;

    public CloudIdHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
