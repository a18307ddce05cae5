/*
 * Carries one title string, null until a caller sets it.
 */
package com.dormetec.Dormetec.event.packet;

public class TitleHolder {
    public String title;
}
