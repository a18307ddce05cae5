/*
 * Holds a count and a flag that the constructor sets once and only the getters expose.
 */
package com.dormetec.Dormetec.event.payload;

public class IntBoolHolder {
   private int count;
   private boolean flag;

   public IntBoolHolder(int count, boolean flag, boolean unused) {
      this.count = count;
      this.flag = flag;
   }

   public int getCount() {
      return this.count;
   }

   public boolean isFlag() {
      return this.flag;
   }
}
