/*
 * Carries one boolean enabled flag in a public field that can be changed later.
 */
package com.dormetec.Dormetec.event.payload;

public class PayloadBooleanHolder {
   public boolean enabled;

   public PayloadBooleanHolder(boolean enabled) {
      this.enabled = enabled;
   }
}
