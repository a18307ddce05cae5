package com.dormetec.Dormetec.controller.buffer;

/**
 * One frame that the effects, generator and mixer built with it share across both chains: the
 * last frame one of them wrote, for the others to fold into theirs.
 */
public class SharedBuffer {
    private int[] frame = new int[0];

    public synchronized int[] get(int size) {
        if (frame.length != size) {
            frame = new int[size];
        }
        return frame;
    }

    public synchronized void put(int[] values) {
        frame = values.clone();
    }
}
