/*
 * Carries one int value in a public field set at construction.
 */
package com.dormetec.Dormetec.event.payload;

public class PayloadIntHolder {
   public int value;

   public PayloadIntHolder(int value) {
      this.value = value;
   }
}
