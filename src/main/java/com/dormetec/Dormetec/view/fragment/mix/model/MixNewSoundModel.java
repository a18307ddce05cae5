/*
 * Plays one-shot sounds through a pool of five MediaPlayers and routes mix item actions to
 * MixSoundModel, the device and the recorder. playResource takes a pool player, resets it, points
 * it at a raw resource URI and prepares it asynchronously. onPrepared starts playback and
 * onCompletion resets the player. initPlayers must run before playResource, and release frees the
 * pool and drops the singleton so the next getInstance builds a new one.
 */
package com.dormetec.Dormetec.view.fragment.mix.model;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MixNewSoundModel implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private String debugTag="测试----------------》";
    /**
     * MediaPlayer pool; null before initPlayers and after release.
     */
    private List players;

    private static MixNewSoundModel instance;
    public static MixNewSoundModel getInstance(){
        if(null==instance){
            instance=new MixNewSoundModel();
        }
        return instance;
    }
    /**
     * Reads the static int field with that name from the given class, such as R.raw, by
     * reflection; the argument to getInt is ignored for a static field, and a missing name gives
     * -1.
     */
    public int getResourceId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Repeat calls keep the existing pool.
     */
    public void initPlayers() {
        if (players == null) {
            players = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                MediaPlayer player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
                players.add(player);
            }
        }
    }

    public synchronized void playResource(int resId, int pos) {
        // An android.resource URI made of this package's name and the numeric id.
        String uriStr = "android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + resId;
        Uri uri = Uri.parse(uriStr);
        MediaPlayer idlePlayer = pickIdlePlayer();
        if (idlePlayer == null) {
            return;
        }
        // reset brings the player back to the idle state, so setDataSource is allowed even if it
        // was playing.
        idlePlayer.reset();
        try {
            idlePlayer.setDataSource(GlobalApplication.getInstance(), uri);
            // Returns at once; playback starts in onPrepared.
            idlePlayer.prepareAsync();//异步准备
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first player not playing; when all five play, the one furthest into its sound is
     * reused, e.g. positions 120, 800, 300, 50 and 640 ms pick index 1. A player still preparing
     * counts as not playing.
     */
    private MediaPlayer pickIdlePlayer() {
        int maxPosition = 0;
        int maxIndex = 0;
        for (int i = 0; i < players.size(); i++) {
            MediaPlayer p = (MediaPlayer) players.get(i);
            if (!p.isPlaying()) {
                return p;
            }
            int pos = p.getCurrentPosition();
            if (pos > maxPosition) {
                maxPosition = pos;
                maxIndex = i;
            }
        }
        return (MediaPlayer) players.get(maxIndex);
    }

    /**
     * Maps a UI mode to the sound type used by MixSoundModel; mode 3 and any unknown mode give 0.
     */
    private int mapSoundType(int mode) {
        switch (mode) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 7;
            case 4:
                return 2;
            case 5:
                return 4;
            case 6:
                return 1;
            case 7:
                return 3;
            default:
                return 0; // fallback
        }
    }

    public void handleSound(int mode,int pos,boolean isTypeA,boolean isOn){
        int soundType = mapSoundType(mode);
        // Modes 1 and 2 (types 6 and 7) are one-shots: they play and record "on" whatever isOn
        // says.
        if (mode == 1 || mode == 2) {
            if (isTypeA) {
                // Resource name is the type's sound name, then "_" for variant A or "_b_" for B,
                // then pos.
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(soundType) + "_" + pos, R.raw.class), soundType);
            } else {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(soundType) + "_b_" + pos, R.raw.class), soundType);
            }
            // Records mode 0 with the sound type as pos and the item index as inId, the layout
            // MixRecordModel.applySound reads on replay.
            MixRecordModel.getInstance().recordSound(0, soundType,pos,true,isTypeA);
            // Device mode is the sound type plus one, e.g. mode 0 gives type 5 and device mode 6.
            MixDeviceCmd.sendItemState(soundType + 1, pos, true);
        } else {
            if (isOn) {
                if (isTypeA) {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(soundType) + "_" + pos, R.raw.class), soundType);
                } else {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(soundType) + "_b_" + pos, R.raw.class), soundType);
                }
                MixDeviceCmd.sendItemState(soundType + 1, pos, true);
                MixRecordModel.getInstance().recordSound(0, soundType,pos,true,isTypeA);
            } else {
                // Stops by sound type alone; pos is only sent and recorded.
                MixSoundModel.getInstance().stopLoop(soundType);
                MixDeviceCmd.sendItemState(soundType + 1, pos, false);
                MixRecordModel.getInstance().recordSound(0, soundType,pos,false,isTypeA);
            }
        }

    }

    public void release() {
        if (players != null) {
            Iterator it = players.iterator();
            while (it.hasNext()) {
                MediaPlayer player = (MediaPlayer) it.next();
                player.release();
            }
        }
        players = null;
        instance = null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        //播放错误
        return false;
    }

}
