/*
 * Holds one chunk of packet data: its bytes, a size, a compressed flag and a last-chunk flag. All
 * are fixed at construction because the class has no setters.
 */
package com.dormetec.Dormetec.event.parts;

public class PacketHolder {
   private boolean compressed;
   private int size;
   private byte[] payload;
   private boolean last;

   public PacketHolder(boolean compressed, int size, byte[] payload, boolean last) {
      this.compressed = compressed;
      this.size = size;
      this.payload = payload;
      this.last = last;
   }

   /**
    * Returns the stored array itself, so any change made through it is seen by every other holder
    * of the reference.
    */
   public byte[] getPayload() {
      return this.payload;
   }

   public int getSize() {
      return this.size;
   }

   public boolean isCompressed() {
      return this.compressed;
   }

   public boolean isLast() {
      return this.last;
   }
}
