/*
 * Holds one class-wide flag that starts false and is shared across the program.
 */
package com.dormetec.Dormetec.event.settings;

public class StaticFlagCarrier {
   public static boolean flagActive = false;
}
