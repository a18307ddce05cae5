/*
 * Takes a MusicRetriever in its constructor but stores nothing from it.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.receiver.MusicRetriever;

public class ReceiverEvent {
    public ReceiverEvent(MusicRetriever receiver) {
    }
}
