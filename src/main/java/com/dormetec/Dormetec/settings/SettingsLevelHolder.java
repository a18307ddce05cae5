/*
 * Carries one int level in a public field set at construction.
 */
package com.dormetec.Dormetec.settings;

public class SettingsLevelHolder {
   public int level;

   public SettingsLevelHolder(int level) {
      this.level = level;
   }
}
