/*
 * Single-method callback that handlers give to dialogs so the chain can resume.
 */
package com.dormetec.Dormetec.chain;

public interface ChainCallback {
    void onDone();
}
