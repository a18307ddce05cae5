/*
 * Registers one app-wide MusicIntentReceiver for audio-becoming-noisy and media-button broadcasts,
 * and also registers it with AudioManager as the media button receiver. The static registered flag
 * makes both methods idempotent, so repeated calls in the same direction are ignored until the
 * opposite call runs.
 */
package com.dormetec.Dormetec.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.receiver.MusicIntentReceiver;

public class ReceiverUtils {

    private static boolean registered;
    private static BroadcastReceiver receiver;
    private static IntentFilter receiverFilter;
    private static AudioManager audioManager;
    private static ComponentName mediaButtonComponent;
    private static String TAG = "ReceiverUtils";

    public static void register() {
        if (!registered) {
            LogUtils.logDebug(TAG, "注册广播");
            registered = true;
            audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            receiver = new MusicIntentReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            receiverFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
            GlobalApplication.getInstance().registerReceiver(receiver, receiverFilter);
            mediaButtonComponent = new ComponentName(GlobalApplication.getInstance().getPackageName(), MusicIntentReceiver.class.getName());
            // Routes media button events to MusicIntentReceiver by component name, in addition to
            // the broadcast registration above.
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        }
    }

    public static void unregister() {
        if (registered) {
            LogUtils.logDebug(TAG, "注销广播");
            registered = false;
            // Undoes both registrations using the receiver and component instances stored by
            // register(), then clears them so the next register() builds fresh ones.
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
            GlobalApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
            audioManager = null;
            mediaButtonComponent = null;
        }
    }
}
