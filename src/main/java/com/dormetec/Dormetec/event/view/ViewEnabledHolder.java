/*
 * Wraps one boolean enabled flag that is set at construction, has no setter and is read through
 * isEnabled.
 */
package com.dormetec.Dormetec.event.view;

public class ViewEnabledHolder {
    private boolean enabled;

    public ViewEnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
