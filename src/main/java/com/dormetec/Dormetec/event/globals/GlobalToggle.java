/*
 * Holds one class-wide flag that starts false; constructing any instance overwrites it for every
 * reader.
 */
package com.dormetec.Dormetec.event.globals;

public class GlobalToggle {
   public static boolean enabled = false;

   public GlobalToggle(boolean enabled) {
      this.enabled = enabled;
   }
}
