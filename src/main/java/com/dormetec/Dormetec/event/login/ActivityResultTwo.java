/*
 * Carries the three values of an Android activity result: request code, result code and returned
 * Intent, which can be null.
 */
package com.dormetec.Dormetec.event.login;

import android.content.Intent;

public class ActivityResultTwo {
   public int requestCode;
   public int resultCode;
   public Intent data;

   public ActivityResultTwo(int requestCode, int resultCode, Intent data) {
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
   }
}
