/*
 * Plays short raw sound resources on a pool of five MediaPlayers built by initPlayers, which must
 * run before playResource. playResource resets a chosen player, points it at an android.resource
 * URI and prepares it asynchronously. onPrepared then starts the player and onCompletion resets
 * it. The shared preparing list marks players between prepareAsync and onPrepared so that
 * findIdlePlayer passes over them. playStep turns a touched instrument into a slot, drives
 * MixSoundModel and CmdManager with it, and records the step in MixPlayer.
 */
package com.dormetec.Dormetec.audio.mix;

import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays raw sound resources on a small pool of MediaPlayers.
 */
public class SoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private String tag = "测试----------------》";
    private static SoundPlayer instance;
    private List<MediaPlayer> players;
    /**
     * A synchronized list, because playResource and the MediaPlayer callbacks both change it.
     */
    private final List<MediaPlayer> preparing = Collections.synchronizedList(new ArrayList<MediaPlayer>());

    /**
     * Returns a player that is not playing, or else the one that has played the longest.
     */
    private MediaPlayer findIdlePlayer() {
        // If every player is preparing, or no playing player is past 0 ms, index stays 0 and
        // player 0 is returned, even while it is preparing.
        int max = 0;
        int index = 0;
        for (int i = 0; i < players.size(); i++) {
            MediaPlayer player = players.get(i);
            if (preparing.contains(player)) {
                continue;
            }
            if (!player.isPlaying()) {
                return player;
            } else {
                int time = player.getCurrentPosition();
                if (time > max) {
                    max = time;
                    index = i;
                }
            }
        }
        return players.get(index);
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Reads the static int field named resName from a generated resource class through reflection.
     * The object passed to getInt is ignored for a static field. An unknown name is logged and
     * returns -1.
     */
    public int getResourceId(String resName, Class<?> type) {
        try {
            Field field = type.getDeclaredField(resName);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds the pool only once. Later calls keep the existing players until release sets the list
     * back to null.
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

    public synchronized void playResource(int resId, int inId) {
        Uri uri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + resId);
        MediaPlayer player = findIdlePlayer();
        if (player != null) {
            // Any stale preparing mark is dropped first, because the fallback in findIdlePlayer
            // can return a player that is still preparing. The mark is added again only after
            // prepareAsync succeeds, so a failed setDataSource leaves the player unmarked.
            preparing.remove(player);
            player.reset();
            try {
                player.setDataSource(GlobalApplication.getInstance(), uri);
                player.prepareAsync();
                preparing.add(player);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the touched instrument to a slot with toSlotIndex, then does what MixPlayer's
     * triggerStep does for that slot. Instruments 1 and 2 become slots 6 and 7, play once and are
     * recorded as on. Other instruments start or stop a loop depending on isOn. Each case records
     * a mode 0 step with the slot, so replay calls triggerStep with the same slot.
     */
    public void playStep(int mode, int inId, boolean isTypeA, boolean isOn){
        int pos = toSlotIndex(mode);
        if (mode==1 || mode==2) {
            if (isTypeA) {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_" + inId, R.raw.class), pos);
            } else {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_b_" + inId, R.raw.class), pos);
            }
            MixPlayer.getInstance().recordStep(0,pos,inId,true,isTypeA);
            CmdManager.sendMixLoop(pos + 1, inId, true);
        } else {
            if (isOn) {
                if (isTypeA) {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_" + inId, R.raw.class), pos);
                } else {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_b_" + inId, R.raw.class), pos);
                }
                CmdManager.sendMixLoop(pos + 1, inId, true);
                MixPlayer.getInstance().recordStep(0,pos,inId,true,isTypeA);
            } else {
                MixSoundModel.getInstance().stopLoop(pos);
                CmdManager.sendMixLoop(pos + 1, inId, false);
                MixPlayer.getInstance().recordStep(0,pos,inId,false,isTypeA);
            }
        }
    }

    /**
     * Instrument 3 and any unlisted value map to slot 0. For example, 0 gives 5 and 6 gives 1.
     */
    private int toSlotIndex(int instrument) {
        int slotIndex = 0;
        switch (instrument) {
            case 0:
                slotIndex = 5;
                break;
            case 1:
                slotIndex = 6;
                break;
            case 2:
                slotIndex = 7;
                break;
            case 4:
                slotIndex = 2;
                break;
            case 5:
                slotIndex = 4;
                break;
            case 6:
                slotIndex = 1;
                break;
            case 7:
                slotIndex = 3;
                break;
        }
        return slotIndex;
    }


    /**
     * Clearing the instance makes the next getInstance call build a fresh SoundPlayer, which then
     * needs initPlayers again.
     */
    public void release() {
        if (players != null) {
            for (MediaPlayer player : players) {
                player.release();
            }
        }
        players = null;
        instance = null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        preparing.remove(mediaPlayer);
        // Returns the finished player to the idle state, ready for the next setDataSource.
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The mark is cleared before start, so from now on findIdlePlayer can choose this player,
        // either as idle or as the longest playing.
        preparing.remove(mediaPlayer);
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false makes MediaPlayer also call onCompletion, which resets the player.
        return false;
    }

}
