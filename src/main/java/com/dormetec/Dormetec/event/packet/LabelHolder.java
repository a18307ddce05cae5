/*
 * Carries one label string; the constructor argument, even null, replaces the empty initializer.
 */
package com.dormetec.Dormetec.event.packet;

public class LabelHolder {
    public String label = "";

    public LabelHolder(String label) {
        this.label = label;
    }
}
