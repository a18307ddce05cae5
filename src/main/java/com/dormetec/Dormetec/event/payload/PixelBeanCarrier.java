/*
 * Holds a PixelBean reference set at construction and exposed only through a getter, so it cannot
 * be replaced afterwards.
 */
package com.dormetec.Dormetec.event.payload;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelBeanCarrier {
   private PixelBean pixel;

   public PixelBeanCarrier(PixelBean pixel) {
      this.pixel = pixel;
   }

   public PixelBean getPixel() {
      return this.pixel;
   }
}
