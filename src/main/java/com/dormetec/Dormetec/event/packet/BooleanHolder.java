/*
 * Carries one boolean; the constructor argument replaces the false initializer.
 */
package com.dormetec.Dormetec.event.packet;

public class BooleanHolder {
    public boolean enabled = false;
    public BooleanHolder(boolean e) {
        enabled = e;
    }
}
