/*
 * Carries one int index in a public field, set from the constructor argument.
 */
package com.dormetec.Dormetec.event.login;

public class IndexHolder {
   public int index;

   public IndexHolder(int index) {
      this.index = 0;
      this.index = index;
   }
}
