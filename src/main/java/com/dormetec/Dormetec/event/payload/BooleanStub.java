package com.dormetec.Dormetec.payload;

/**
 * Holds no state of its own.
 */
public class BooleanStub {
   public boolean isReady() {
      throw null;
   }
}
