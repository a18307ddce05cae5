/*
 * Carries one string in a public field set at construction.
 */
package com.dormetec.Dormetec.event.misc;

public class TextWrapper {
    public String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
