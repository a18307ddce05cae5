/*
 * Holds one ready flag, set by the constructor and read through a getter.
 */
package com.dormetec.Dormetec.event.settings;

public class ReadyFlagHolder {
   private boolean ready;

   public ReadyFlagHolder(boolean ready) {
      this.ready = ready;
   }

   public boolean isReady() {
      return this.ready;
   }
}
