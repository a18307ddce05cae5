/*
 * Carries one int index in a public field that callers may overwrite.
 */
package com.dormetec.Dormetec.event.config;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
