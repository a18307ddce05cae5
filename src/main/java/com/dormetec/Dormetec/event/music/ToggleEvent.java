/*
 * Carries one boolean enabled flag set at construction; the field is public.
 */
package com.dormetec.Dormetec.event.music;

public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
