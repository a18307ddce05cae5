package com.dormetec.Dormetec.view.fragment.mix.model;

import android.media.MediaPlayer;

import com.dormetec.Dormetec.GlobalApplication;

import java.lang.reflect.Field;

/**
 * Plays the mixer's sounds from res/raw: one looping player per sound row (startLoop/stopLoop)
 * and single plays (schedulePlay) that release themselves when done.
 */
public class MixSoundModel {
    private static final int ROWS = 8;
    private static MixSoundModel instance;
    private MediaPlayer[] loops = new MediaPlayer[ROWS];

    public static synchronized MixSoundModel getInstance() {
        if (instance == null) {
            instance = new MixSoundModel();
        }
        return instance;
    }

    public void initPlayers() {
        stopAll();
        loops = new MediaPlayer[ROWS];
    }

    /** The raw resource id of the given name, 0 when there is none. */
    public int getResId(String name, Class<?> rClass) {
        try {
            Field field = rClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The raw-resource name prefix of a sound row; null outside 0-7. */
    public String getSoundName(int row) {
        switch (row) {
            case 0:
                return "drum";
            case 1:
                return "percission";
            case 2:
                return "bass";
            case 3:
                return "melodic";
            case 4:
                return "loop";
            case 5:
                return "lead";
            case 6:
                return "synth";
            case 7:
                return "vocal";
            default:
                return null;
        }
    }

    /** Plays the sound once; a 0 id plays nothing. */
    public void schedulePlay(int resId, int row) {
        if (resId == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(GlobalApplication.getInstance(), resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /** Loops the sound on its row, in place of what the row played before. */
    public synchronized void startLoop(int resId, int row) {
        stopLoop(row);
        if (resId == 0 || row < 0 || row >= ROWS) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(GlobalApplication.getInstance(), resId);
        if (player == null) {
            return;
        }
        player.setLooping(true);
        player.start();
        loops[row] = player;
    }

    public synchronized void stopLoop(int row) {
        if (row < 0 || row >= ROWS || loops[row] == null) {
            return;
        }
        loops[row].stop();
        loops[row].release();
        loops[row] = null;
    }

    public synchronized void stopAll() {
        for (int i = 0; i < ROWS; i++) {
            stopLoop(i);
        }
    }

    public void release() {
        stopAll();
        synchronized (MixSoundModel.class) {
            instance = null;
        }
    }
}
