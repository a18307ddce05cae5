/*
 * Pauses music through the MusicModel singleton when the system reports that audio is becoming
 * noisy, as when headphones are unplugged. The pause is delivered on the Android main thread
 * through a one-item RxJava chain.
 */
package com.dormetec.Dormetec.receiver;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class AudioNoisyReceiver extends BroadcastReceiver {
    /**
     * Fetched lazily from the application context on the first broadcast and kept for later
     * broadcasts on the same instance.
     */
    private AudioManager audioManager = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        // Only the becoming-noisy action leads to a pause, and any other action leaves playback
        // untouched.
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            LogUtils.logDebug("octopus.MusicIntentReceiver", "耳机拔出，暂停状态");
            // The pause runs inside the callback passed to subscribe rather than directly in onReceive.
            // The value 0 only starts the chain, and the callback ignores it.
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object data) {
                    MusicModel.getInstance().pausePlayback(context, null);
                }
            });
        }
    }
}
