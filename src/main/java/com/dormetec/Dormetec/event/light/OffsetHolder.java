/*
 * Carries one int offset, fixed at construction by a final field.
 */
package com.dormetec.Dormetec.event.light;

public class OffsetHolder {
   public final int offset;

   public OffsetHolder(int offset) {
      this.offset = offset;
   }
}
