/*
 * Accepts a boolean in its constructor but stores nothing, so instances hold no state.
 */
package com.dormetec.Dormetec.event.view;

public class ViewFlagSink {
    public ViewFlagSink(boolean flag) {
    }
}
