/*
 * Declares a class whose constructor takes an int size and which declares no fields.
 */
package com.dormetec.Dormetec.event.sized;

public class SizedHolder {
   public SizedHolder(int size) {
   }
}
