package com.dormetec.Dormetec.event.fm;

/**
 * Has no members; FmManager.postPlayState sends it when not playing.
 */
public class FmPlaceholder {
}
