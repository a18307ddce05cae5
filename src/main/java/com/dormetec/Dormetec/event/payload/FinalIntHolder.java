package com.dormetec.Dormetec.payload;

public class FinalIntHolder {
   /**
    * Final, so the code cannot change after construction.
    */
   public final int code;

   public FinalIntHolder(int code) {
      this.code = code;
   }
}
