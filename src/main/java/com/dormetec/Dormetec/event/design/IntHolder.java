/*
 * Carries one int in a public field that callers may overwrite.
 */
package com.dormetec.Dormetec.event.design;

public class IntHolder {
    public int value;

    public IntHolder(int v) {
        value = v;
    }
}
