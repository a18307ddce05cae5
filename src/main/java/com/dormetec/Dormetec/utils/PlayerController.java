package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.view.fragment.music.api.PlayerManager;
import com.dormetec.Dormetec.view.fragment.music.player.MusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

/**
 * Lets pages that use the speaker or microphone (voice, voice changer, light settings) hold the
 * app's music while they work: pause() pauses a playing player as a temporary pause, and resume()
 * restarts only such a pause, never one the user made. register/unregister bracket a page's life,
 * release ends the hold, stopOthers leaves only the current music player sounding.
 */
public class PlayerController {
    private static PlayerController instance;

    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    public void pause() {
        MusicPlayer player = PlayerManager.getInstance().getCurrentPlayer();
        if (player != null) {
            player.pauseTemporarily();
        }
    }

    public void resume() {
        MusicPlayer player = PlayerManager.getInstance().getCurrentPlayer();
        if (player != null) {
            player.resumeIfTemporary();
        }
    }

    public void register() {
        pause();
    }

    public void unregister() {
        resume();
    }

    public void release() {
        resume();
    }

    /** Stops every music player but the current one. */
    public void stopOthers() {
        PlayerManager manager = PlayerManager.getInstance();
        MusicPlayer current = manager.getCurrentPlayer();
        for (ePlayerType type : new ePlayerType[]{ePlayerType.LocalPlayerType, ePlayerType.RadioPlayerType, ePlayerType.QtPlayerType}) {
            MusicPlayer player = manager.getPlayer(type);
            if (player != null && player != current) {
                player.stop();
            }
        }
    }
}
