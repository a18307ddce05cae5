/*
 * Manages the app's audio focus through one eagerly built instance and an AudioManager that every
 * method fetches lazily and shares. There are two pairs of calls. requestFocus and abandonFocus
 * take transient focus with no listener, or instead temporarily pause or resume the music service,
 * depending on its player state. requestFocusGain and releaseFocus take full focus with the focus
 * listener and register or unregister ReceiverUtils with it. The listener turns system focus
 * changes into music service requests, so playback paused on a transient loss resumes on the
 * following gain.
 */
package com.dormetec.Dormetec.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ReceiverUtils;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;

public class AudioFocusManager {
    private static final AudioFocusManager instance = new AudioFocusManager();
    private AudioManager audioManager;
    /**
     * Passed only by requestFocusGain and abandoned by releaseFocus; the null-listener requests in
     * requestFocus and abandonFocus never reach it.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private String tag = AudioFocusManager.class.getSimpleName();

    private AudioFocusManager() {
        initFocusListener();
    }

    public static AudioFocusManager getInstance() {
        return instance;
    }

    private void initFocusListener() {
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // Loss where ducking is allowed is ignored, and playback continues.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        return;
                    // A transient loss puts the service into its temporary pause, which the
                    // AUDIOFOCUS_GAIN case below resumes.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_LOSS_TRANSIENT 失去焦点，临时暂停");
                        MusicNewService.requestTemporarily(GlobalApplication.getInstance());
                        return;
                    // A permanent loss pauses fully and also gives up the listener-based focus,
                    // which unregisters ReceiverUtils.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_LOSS 失去焦点，暂停");
                        MusicNewService.requestPause(GlobalApplication.getInstance(), null);
                        AudioFocusManager.getInstance().releaseFocus();
                        return;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_GAIN, 临时暂停之后的开始");
                        MusicNewService.requestPlayTemporarily(GlobalApplication.getInstance());
                        return;
                    // The transient gain kinds are only logged and change nothing in playback.
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_GAIN_TRANSIENT");
                        return;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                        return;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        LogUtils.logDebug(AudioFocusManager.this.tag, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * When the current player is Playing or Preparing, no focus is requested and the service is
     * moved into its temporary pause; otherwise transient focus is taken. While the service is not
     * connected the state is taken as Stopped.
     */
    public void requestFocus() {
        LogUtils.logDebug(this.tag, "requestAudioFocus");
        MusicNewService musicService = MusicServiceConnector.getInstance().getService();
        ePlayerState playerState = ePlayerState.Stopped;
        if (musicService != null) {
            playerState = musicService.getPlayerState(ePlayerType.curPlayerType);
        }
        if (playerState == ePlayerState.Playing
                || playerState == ePlayerState.Preparing) {
            // 暂停播放
            MusicNewService.requestTemporarily(GlobalApplication.getInstance());
        } else {
            // Fetched on first use here or in any of the other three methods; if getSystemService
            // returns null the request is skipped and the fetch is tried again next call.
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }
            if (this.audioManager != null) {
                // Transient focus on the music stream with no listener, so it is released with
                // abandonAudioFocus(null).
                this.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
    }

    public void requestFocusGain() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (this.audioManager != null) {
            this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Paired with ReceiverUtils.unregister in releaseFocus, so each gain request should be
            // matched by one release.
            ReceiverUtils.register();
        }
    }

    /**
     * Reverses requestFocus: in the Temporarily state the service is asked to resume temporary
     * playback and focus is kept; in any other state, or with no service connected, the
     * listener-less focus is abandoned.
     */
    public void abandonFocus() {
        LogUtils.logDebug(this.tag, "abandonAudioFocus");
        MusicNewService musicService = MusicServiceConnector.getInstance().getService();
        if (musicService == null || musicService
                .getPlayerState(ePlayerType.curPlayerType) != ePlayerState.Temporarily) { // 不是临时状态
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }
            if (this.audioManager != null) {
                this.audioManager.abandonAudioFocus(null);
                return;
            }
            return;
        }
        // 否则就是从临时播放状态恢复播放
        MusicNewService.requestPlayTemporarily(GlobalApplication.getInstance());
    }

    public void releaseFocus() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this.focusListener);
            ReceiverUtils.unregister();
        }
    }
}
