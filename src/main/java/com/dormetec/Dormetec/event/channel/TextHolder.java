/*
 * Wraps one string, returned unchanged by getText, or null if given.
 */
package com.dormetec.Dormetec.event.channel;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
