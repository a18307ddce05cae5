/*
 * Pairs a name string with a value string in two public fields that can be changed later.
 */
package com.dormetec.Dormetec.event.login;

public class NameValuePair {
   public String name;
   public String value;

   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
