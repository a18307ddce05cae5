/*
 * Delivers a DIdaSleepGetResponse to whoever implements onSleepGet.
 */
package com.dormetec.Dormetec.sleep.callback;

import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;

public interface SleepGetCallback {
  void onSleepGet(DIdaSleepGetResponse response);
}
