/*
 * A class whose only constructor is private, so no other class can create an instance.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

public class ColorPicketState {
    private ColorPicketState() {
    }
}
