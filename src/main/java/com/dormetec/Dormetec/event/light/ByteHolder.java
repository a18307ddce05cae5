/*
 * Carries a single byte value in a public field set at construction.
 */
package com.dormetec.Dormetec.event.light;

public class ByteHolder {
   public byte value;

   public ByteHolder(byte value) {
      this.value = value;
   }
}
