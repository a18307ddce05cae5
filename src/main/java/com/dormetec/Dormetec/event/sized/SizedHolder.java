package com.dormetec.Dormetec.sized;

/**
 * Keeps no state.
 */
public class SizedHolder {
   public SizedHolder(int size) {
   }
}
