/*
 * Carries one boolean status, false until a caller sets it.
 */
package com.dormetec.Dormetec.event.fm;

public class StatusHolder {
    public boolean status;
}
