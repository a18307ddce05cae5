/*
 * Wraps a PixelBean reference in a public field that callers can reassign.
 */
package com.dormetec.Dormetec.event.payload;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelBeanWrapper {
   public PixelBean pixel;

   public PixelBeanWrapper(PixelBean pixel) {
      this.pixel = pixel;
   }
}
