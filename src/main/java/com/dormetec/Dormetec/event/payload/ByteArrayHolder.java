/*
 * Wraps a byte array given at construction and hands back that same reference through its getter.
 */
package com.dormetec.Dormetec.event.payload;

public class ByteArrayHolder {
   private byte[] bytes;

   public ByteArrayHolder(byte[] bytes) {
      this.bytes = bytes;
   }

   public byte[] getBytes() {
      return this.bytes;
   }
}
