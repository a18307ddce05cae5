/*
 * Wraps a single string, set at construction and read through getText.
 */
package com.dormetec.Dormetec.event.cloud;

public class CloudStringHolder {
    private String text;

    public CloudStringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
