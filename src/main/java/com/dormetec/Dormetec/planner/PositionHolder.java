/*
 * Carries one int position, fixed at construction by a final field.
 */
package com.dormetec.Dormetec.planner;

public class PositionHolder {
   public final int position;

   public PositionHolder(int position) {
      this.position = position;
   }
}
