package com.dormetec.Dormetec.event;

/** Event posted on EventBus when the mixer stops playing back, before a recording starts. */
public class MixerStopEvent {
}
