/*
 * Wraps a LedMatrixBean reference in a public field that callers may reassign later.
 */
package com.dormetec.Dormetec.event.ledframe;

import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;

public class LedMatrixHolder {
   public LedMatrixBean matrix;

   public LedMatrixHolder(LedMatrixBean matrix) {
      this.matrix = matrix;
   }
}
