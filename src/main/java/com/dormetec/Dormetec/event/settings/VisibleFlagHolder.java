/*
 * Carries one visibility flag in a public field set at construction.
 */
package com.dormetec.Dormetec.event.settings;

public class VisibleFlagHolder {
   public boolean visible;

   public VisibleFlagHolder(boolean visible) {
      this.visible = visible;
   }
}
