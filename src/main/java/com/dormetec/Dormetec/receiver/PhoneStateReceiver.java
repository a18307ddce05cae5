/*
 * Receives broadcasts and returns without reading or acting on the intent.
 */
package com.dormetec.Dormetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
