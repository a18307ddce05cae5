/*
 * Carries one boolean visible flag set at construction; the field is public.
 */
package com.dormetec.Dormetec.event.music;

public class VisibilityEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
