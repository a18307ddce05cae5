/*
 * Holds one int level, set once by the constructor and read through a getter.
 */
package com.dormetec.Dormetec.event.payload;

public class LevelHolder {
   private int level;

   public LevelHolder(int level) {
      this.level = level;
   }

   public int getLevel() {
      return this.level;
   }
}
