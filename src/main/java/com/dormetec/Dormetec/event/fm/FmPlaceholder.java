package com.dormetec.Dormetec.fm2;

/**
 * Has no members; FmManager.postPlayState sends it when not playing.
 */
public class FmPlaceholder {
}
