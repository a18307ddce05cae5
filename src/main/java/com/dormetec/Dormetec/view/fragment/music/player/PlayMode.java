package com.dormetec.Dormetec.view.fragment.music.player;

/**
 * How a player moves on at the end of a track. The screens index one icon per constant by
 * ordinal and step through them in this order, wrapping from RepeatOne (the last) to PlayAll.
 */
public enum PlayMode {PlayAll, PlayOrder, Shuffle, RepeatOne}
