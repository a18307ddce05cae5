/*
 * Carries one boolean flag, false until a caller sets it.
 */
package com.dormetec.Dormetec.event.gallery;

public class BoolFlag {
    public boolean flag;
}
