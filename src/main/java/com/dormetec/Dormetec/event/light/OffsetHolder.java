package com.dormetec.Dormetec.planner;

public class OffsetHolder {
   public final int offset;

   /**
    * Final, so the offset cannot change after construction.
    */
   public OffsetHolder(int offset) {
      this.offset = offset;
   }
}
