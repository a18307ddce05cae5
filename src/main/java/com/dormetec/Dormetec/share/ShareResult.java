/*
 * The constructor takes an int but stores nothing, so instances hold no state.
 */
package com.dormetec.Dormetec.share;

public class ShareResult {
    public ShareResult(int value) {
    }
}
