/*
 * Carries one int code, fixed at construction by a final field.
 */
package com.dormetec.Dormetec.event.payload;

public class FinalIntHolder {
   public final int code;

   public FinalIntHolder(int code) {
      this.code = code;
   }
}
