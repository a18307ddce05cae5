/*
 * Pairs two public mutable strings, text and value, both set by the constructor.
 */
package com.dormetec.Dormetec.event.view;

public class ViewTextPair {
    public String text;
    public String value;

    public ViewTextPair(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
