/*
 * Wraps AudioManager for stream volume control and, once registerReceiver is called, reports
 * volume changes to a listener. The receiver holds the controller weakly and reads the current
 * level from it rather than from the broadcast, so the listener sees the value getVolume returns.
 */
package com.dormetec.Dormetec.utils.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeController {
    private AudioManager audioManager;
    private Context context;
    private VolumeListener listener;
    private VolumeReceiver receiver;
    private boolean registered = false;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    /**
     * Static with a weak reference, so a registered receiver does not keep the controller and its
     * listener reachable.
     */
    private static class VolumeReceiver extends BroadcastReceiver {
        private WeakReference<VolumeController> wrControl;

        public VolumeReceiver(VolumeController controller) {
            this.wrControl = new WeakReference<>(controller);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose stream type extra is 3 pass; other streams are ignored.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
                VolumeController volumeController = this.wrControl.get();
                if (volumeController != null) {
                    VolumeListener listener = volumeController.getListener();
                    if (listener != null) {
                        int volume = volumeController.getVolume();
                        if (volume >= 0) {
                            listener.onVolumeChanged(volume);
                        }
                    }
                }
            }
        }
    }

    public VolumeController(Context c) {
        this.context = c;
        // Taken from the application context, while receivers are registered and unregistered on
        // the context passed in.
        this.audioManager = (AudioManager) c.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void volumeUp() {
        this.audioManager.adjustStreamVolume(3, 1, 1);
    }

    public void volumeDown() {
        this.audioManager.adjustStreamVolume(3, -1, 1);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 1);
    }

    public int getVolume() {
        // Without an AudioManager, the volume reads as 0 and the maximum as 15.
        if (this.audioManager != null) {
            return this.audioManager.getStreamVolume(3);
        }
        return 0;
    }

    public int getMaxVolume() {
        if (this.audioManager != null) {
            return this.audioManager.getStreamMaxVolume(3);
        }
        return 15;
    }

    public VolumeListener getListener() {
        return this.listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new receiver and overwrites the field, so only the latest one can be
     * unregistered.
     */
    public void registerReceiver() {
        this.receiver = new VolumeReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.context.registerReceiver(this.receiver, localIntentFilter);
        this.registered = true;
    }

    /**
     * Guarded by registered, so a second call does nothing; the listener is cleared only when
     * unregistering succeeds, and a failure leaves registered true.
     */
    public void unregisterReceiver() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this.receiver);
                this.listener = null;
                this.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
