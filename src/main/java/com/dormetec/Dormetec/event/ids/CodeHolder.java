/*
 * Wraps one int code, set at construction and then read-only.
 */
package com.dormetec.Dormetec.event.ids;

public class CodeHolder {
    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
