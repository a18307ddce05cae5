/*
 * Bundles a player type with one of two payloads, either player info or a player state. Each
 * constructor fills only its own payload field and leaves the other null. It also sets updateType
 * to say which payload holds data, so a reader should check updateType before reading playerInfo
 * or playerState. The nested holders wrap an untyped info object and an ePlayerState value.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

public class MusicUpdateEvent {

    public ePlayerType playerType;
    public PlayerInfo playerInfo;
    public PlayerStateHolder playerState;
    public UpdateType updateType;

    public MusicUpdateEvent(ePlayerType playerType, PlayerInfo playerInfo) {
        this.playerType = playerType;
        this.playerInfo = playerInfo;
        updateType = UpdateType.UpdatePlayerInfo;
    }

    public MusicUpdateEvent(ePlayerType playerType, PlayerStateHolder playerState) {
        this.playerType = playerType;
        this.playerState = playerState;
        updateType = UpdateType.UpdatePlayerState;
    }

    public static class PlayerStateHolder {
        public PlayerStateHolder(ePlayerState state) {
            this.state = state;
        }

        public ePlayerState state;
    }

    public static class PlayerInfo {
        public PlayerInfo(Object info) {
            this.info = info;
        }

        public Object info;
    }

    public enum UpdateType {
        UpdatePlayerState,
        UpdatePlayerInfo
    }
}
