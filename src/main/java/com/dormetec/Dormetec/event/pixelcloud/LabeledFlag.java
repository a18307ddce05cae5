/*
 * Pairs a boolean flag with a text label, both held in public fields that can be changed later.
 */
package com.dormetec.Dormetec.event.pixelcloud;

public class LabeledFlag {
   public boolean flag;
   public String label;

   public LabeledFlag(boolean flag, String label) {
      this.flag = flag;
      this.label = label;
   }
}
