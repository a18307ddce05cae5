/*
 * Declares one readiness query method and holds no state.
 */
package com.dormetec.Dormetec.event.payload;

public class BooleanStub {
   public boolean isReady() {
      throw null;
   }
}
