/*
 * Wraps an int array reference, passed at construction, in a public field callers can reassign.
 */
package com.dormetec.Dormetec.event.ledframe;

public class IntArrayHolder {
   public int[] values;

   public IntArrayHolder(int[] values) {
      this.values = values;
   }
}
