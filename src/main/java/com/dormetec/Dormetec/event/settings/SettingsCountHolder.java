/*
 * Carries one int count in a public field set at construction.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsCountHolder {
   public int count;

   public SettingsCountHolder(int count) {
      this.count = count;
   }
}
