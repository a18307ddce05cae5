/*
 * Holds one string, set at construction and read through a getter.
 */
package com.dormetec.Dormetec.event.text;

public class TextHolder {
   private String text;

   public TextHolder(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
