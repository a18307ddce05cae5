/*
 * Plays message audio bytes through a single MediaPlayer and uses the proximity sensor to move
 * output between the loudspeaker and the earpiece while a clip plays. Each play writes the bytes
 * to the same temporary file "playAac.aac", then releases any earlier player and calls that
 * player's pending completion callback before starting. The playing flag links the two parts,
 * since sensor events are ignored unless a clip is running. stop() releases the player without
 * calling the callback and unregisters the sensor listener.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.model;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class PlayModel implements SensorEventListener {
    private SensorManager sensorManager;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer = null;
    private Sensor proximitySensor;
    private String tag = "PlayModel";
    private boolean playing = false;

    /**
     * Callback of the clip now playing, kept so that a later play call can report the earlier clip
     * as finished.
     */
    private IPlayComplete completeCallback = null;

    public interface IPlayComplete {
        void finish();
    }

    public PlayModel() {
        initSensors();
    }

    /**
     * The reflective lookup of AudioSystem.setForceUse comes before the branch, so a failure there
     * applies neither route. Every exception is printed and swallowed.
     */
    private void routeAudio(boolean isHandHeld) {
        try {
            GlobalApplication.getInstance().getTopActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            Class[] parameterTypes = new Class[]{Integer.TYPE, Integer.TYPE};
            Method setForceUser = audioSystemClass.getMethod("setForceUse", parameterTypes);
            // True selects the loudspeaker in normal mode. False turns the speaker off and
            // switches to communication mode, the earpiece route.
            if (isHandHeld) {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);//切换模式有蓝牙-听筒，扬声器-听筒之间的切换
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                setForceUser.invoke(null, AudioManager.MODE_NORMAL, 0);//关键点就是通过反射设置这里
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The non-null audioManager check makes repeated calls do nothing, so the constructor's call
     * registers the listener only once.
     */
    public void initSensors() {
        if (audioManager != null) {
            return;
        }
        audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) GlobalApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The sensor listener is registered again here because stop() unregisters it. prepare() runs
     * synchronously, and its IOException reaches the caller.
     */
    public void play(byte[] voiceData, final IPlayComplete complete) throws IOException {
        GlobalApplication.getInstance().getTopActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        LogUtils.logDebug(tag, "Play ");
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            if (completeCallback != null) {
                completeCallback.finish();
                completeCallback = null;
            }
        }
        completeCallback = complete;
        mediaPlayer = new MediaPlayer();
        // Every clip overwrites the same file; by this point the earlier player has already been
        // released.
        final File temp = ResourceUtils.writeToUploadFile("playAac.aac", voiceData);
        mediaPlayer.setDataSource(temp.getPath());
        mediaPlayer.prepare();
        mediaPlayer.start();
        // On natural completion the player is released and cleared, so the next play starts with a
        // null mediaPlayer and calls no stale callback.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                mp.release();
                mediaPlayer = null;
                complete.finish();
                completeCallback = null;
            }
        });
        playing = true;
    }

    /**
     * Clears the callback first so that releasing the player reports nothing, then resets the
     * audio mode and stops sensor updates.
     */
    public void stop() {
        completeCallback = null;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        stopSensorListening();
    }

    public void stopSensorListening() {
        audioManager.setMode(AudioManager.MODE_NORMAL);//切换模式有蓝牙-听筒，扬声器-听筒之间的切换
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(!playing) return;
        // Only a reading equal to the sensor's maximum range counts as nothing nearby. For a
        // sensor whose maximum is 5, a reading of 5 selects the loudspeaker, while 0 or 3 selects
        // the earpiece.
        if (event.values[0] == proximitySensor.getMaximumRange()) {
            LogUtils.logDebug(tag, "正常模式");
            routeAudio(true);
        } else {
            LogUtils.logDebug(tag, "听筒模式");
            routeAudio(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
