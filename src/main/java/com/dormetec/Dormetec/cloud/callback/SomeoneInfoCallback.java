/*
 * Receives another user's profile response through a single method.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;

public interface SomeoneInfoCallback {
   void onSomeoneInfoLoaded(GetSomeoneInfoResponseV2 result);
}
