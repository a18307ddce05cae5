/*
 * Wraps a PixelBean reference in a public field that callers can reassign.
 */
package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelBeanHolder {
   public PixelBean pixel;

   public PixelBeanHolder(PixelBean pixel) {
      this.pixel = pixel;
   }
}
