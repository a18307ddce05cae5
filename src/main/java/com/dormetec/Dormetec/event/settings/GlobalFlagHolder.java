/*
 * Holds one class-wide flag that starts true and is shared by every reader and writer.
 */
package com.dormetec.Dormetec.event.settings;

public class GlobalFlagHolder {
   public static boolean enabled = true;
}
