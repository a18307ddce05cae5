/*
 * Holds one enabled flag read through a getter; the constructor argument always replaces the false
 * initializer.
 */
package com.dormetec.Dormetec.event.settings;

public class EnabledFlagHolder {
   private boolean enabled = false;

   public EnabledFlagHolder(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
