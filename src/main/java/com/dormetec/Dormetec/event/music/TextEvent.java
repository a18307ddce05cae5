/*
 * Carries a single public text string assigned in the constructor.
 */
package com.dormetec.Dormetec.event.music;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
