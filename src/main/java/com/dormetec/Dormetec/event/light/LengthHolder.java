/*
 * Carries one int length, fixed at construction by a final field.
 */
package com.dormetec.Dormetec.event.light;

public class LengthHolder {
   public final int length;

   public LengthHolder(int length) {
      this.length = length;
   }
}
