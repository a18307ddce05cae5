/*
 * A process-wide singleton that the music service fills once through init and screens read
 * afterwards. getPlayer maps a player type to one of three fixed player objects. currentPlayer and
 * playerType are set separately by callers and are not kept in step here. extra is only held,
 * never copied or cleared here. clearInstance drops the singleton, so the next getInstance starts
 * with no players and playerType back at LocalPlayerType.
 */
package com.dormetec.Dormetec.view.fragment.music.api;

import android.content.Context;

import com.dormetec.Dormetec.view.fragment.music.player.ExoMusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.MusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.QingTingPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import java.io.Serializable;

/**
 * Holds the players of MusicNewService, one per ePlayerType, the one playing now and the object
 * that requestPlayObject parks for the service to pick up.
 */
public class PlayerManager {
    private static PlayerManager instance;
    private MusicPlayer localPlayer;
    private MusicPlayer radioPlayer;
    private MusicPlayer qtPlayer;
    private MusicPlayer currentPlayer;
    /**
     * This default decides which player init makes current, unless setPlayerType ran before init.
     */
    private ePlayerType playerType = ePlayerType.LocalPlayerType;
    private Serializable extra;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /** Called by the service when it is created; players are made once. */
    public void init(Context context) {
        // localPlayer doubles as the made-once flag: a second init on the same instance keeps the
        // existing players and current player.
        if (localPlayer == null) {
            localPlayer = new ExoMusicPlayer(context);
            radioPlayer = new RadioPlayer(context);
            qtPlayer = new QingTingPlayer(context);
            // Picks the player matching playerType; for example, after
            // setPlayerType(QtPlayerType), init makes qtPlayer current.
            currentPlayer = getPlayer(playerType);
        }
    }

    /** A null type or curPlayerType gives the current player. */
    public MusicPlayer getPlayer(ePlayerType type) {
        if (type == null || type == ePlayerType.curPlayerType) {
            return currentPlayer;
        }
        // Any other type, LocalPlayerType included, falls to localPlayer. Before init all three
        // fields are null, so this returns null.
        switch (type) {
            case RadioPlayerType:
                return radioPlayer;
            case QtPlayerType:
                return qtPlayer;
            default:
                return localPlayer;
        }
    }

    public MusicPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(MusicPlayer currentPlayer) {
        // Does not change playerType, so afterwards getPlayerType can name a different player than
        // getCurrentPlayer.
        this.currentPlayer = currentPlayer;
    }

    public ePlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(ePlayerType playerType) {
        this.playerType = playerType;
    }

    public Serializable getExtra() {
        return extra;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }
}
