/*
 * Event value carrying one boolean, read back through getEnabled.
 */
package com.dormetec.Dormetec.event.channel;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
