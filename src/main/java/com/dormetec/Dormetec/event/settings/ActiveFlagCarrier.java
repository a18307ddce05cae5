/*
 * Carries one boolean in a public field that starts false until something assigns it.
 */
package com.dormetec.Dormetec.event.settings;

public class ActiveFlagCarrier {
   public boolean active;
}
