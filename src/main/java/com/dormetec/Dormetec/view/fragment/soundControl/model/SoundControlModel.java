/*
 * Singleton that plays looping sound clips on three MediaPlayers, with six on/off flags per sound
 * type. initPlayers must run before the other methods, because it creates both the players and the
 * flag arrays. playVoice loads a raw clip into one player and prepares it asynchronously, and
 * onPrepared then starts it. When a clip ends, onCompletion restarts it while any flag of the type
 * whose number equals that player's list index is set.
 */
package com.dormetec.Dormetec.view.fragment.soundControl.model;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.mix.model.MixNewSoundModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundControlModel implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private List<MediaPlayer> players;

    /**
     * The nested holder class creates the instance lazily on first access, and the class loader
     * makes that creation thread-safe.
     */
    public static SoundControlModel getInstance() {return SoundControlModel.SingletonInstance.get();}
    private static final class SingletonInstance {
        private static final SoundControlModel instance = new SoundControlModel();

        private static SoundControlModel get() {
            return SingletonInstance.instance;
        }
    }

    private SoundControlModel() {

    }

    /**
     * Does nothing while players exist. After release it builds new players and new all-false flag
     * arrays.
     */
    public void initPlayers(){

        if (players == null){
            players = new ArrayList<>();

            enabledFlags0 = new boolean[6];
            enabledFlags1 = new boolean[6];
            enabledFlags2 = new boolean[6];
            for (int i = 0; i < 6; i++) {
                enabledFlags0[i] = false;
                enabledFlags0[2] = false;
                enabledFlags0[3] = false;
            }
            // Three players, indexed 0 to 2. onCompletion treats each index as a sound type.
            for (int i = 0; i < 3; i++) {
                MediaPlayer player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);

                players.add(player);
            }
        }
    }

    /**
     * Example: voiceType 2 on player 1 loads sound_control_voice_3 from res/raw into the second
     * player.
     */
    public synchronized void playVoice(int voiceType, int player) {
        Uri uri;

        try {
            int id = MixNewSoundModel.getInstance().getResourceId("sound_control_voice_" + (voiceType + 1), R.raw.class);

            uri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + id);

            MediaPlayer mp = players.get(player);
            if (mp != null) {
                // reset puts the player back to idle, so setDataSource is allowed even while the
                // player is playing or finished.
                mp.reset();
            }
            mp.setDataSource(GlobalApplication.getInstance(), uri);
            // Preparation finishes in the background. Playback begins in onPrepared, not here.
            mp.prepareAsync();

        } catch (IOException e) {
            System.out.println("播放错误=======  " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Setting players to null lets a later initPlayers call build a fresh set.
     */
    public void release() {

        if (players != null){
            for (MediaPlayer player : players) {
                player.stop();
                player.release();
            }
            players.clear();
            players = null;
        }
    }

    private boolean enabledFlags0[],enabledFlags1[],enabledFlags2[];

    /**
     * A soundType outside 0 to 2 is ignored. The index must be 0 to 5, or the array access throws.
     */
    public void setEnabled(int soundType, int index, boolean isEnabled) {
        if (soundType == 0){
            enabledFlags0[index] = isEnabled;
        }else if (soundType == 1){
            enabledFlags1[index] = isEnabled;
        }else if (soundType == 2){
            enabledFlags2[index] = isEnabled;
        }
    }

    /**
     * Any soundType other than 0 or 1 reads the third array.
     */
    public boolean isEnabled(int soundType, int index) {
        if (soundType == 0){
            return enabledFlags0[index];
        }else if (soundType == 1){
            return enabledFlags1[index];
        }else {
            return enabledFlags2[index];
        }
    }

    /**
     * For a soundType outside 0 to 2 the new all-false array is scanned, so the result is false.
     */
    public boolean isAnyEnabled(int soundType) {
        boolean[] enabledFlags = new boolean[6];
        if (soundType == 0){
            enabledFlags = enabledFlags0;
        }else if (soundType == 1){
            enabledFlags = enabledFlags1;
        }else if (soundType == 2){
            enabledFlags = enabledFlags2;
        }
        for(boolean flag: enabledFlags) {
            if(flag == true) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning true marks the error as handled, so MediaPlayer does not then call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // A player that is not in the list gives -1 and is never restarted.
        int indexOf = players.indexOf(mediaPlayer);

        System.out.println("播放完毕  " + indexOf);

        // keep looping while any sound of the player's type is still enabled
        if (indexOf != -1){
            if (isAnyEnabled(indexOf)){
                // Starting a completed player replays the clip from the beginning. For example, if
                // player 1 finishes while enabledFlags1[4] is true, the clip loops again.
                mediaPlayer.start();
            }
        }
    }
}
