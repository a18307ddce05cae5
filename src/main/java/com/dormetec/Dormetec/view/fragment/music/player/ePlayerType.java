/*
 * Lists four player type constants; no behaviour is attached to them here.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

public enum ePlayerType {curPlayerType,LocalPlayerType,RadioPlayerType,QtPlayerType}
