package com.dormetec.Dormetec.view.fragment.music.player;

/**
 * The state a player reports: Retrieving until its list is ready, Temporarily for a pause that
 * was not the user's (audio focus, a call), so resumeIfTemporary restarts only that kind.
 */
public enum ePlayerState {Retrieving, Stopped, Preparing, Playing, Paused, Temporarily}
