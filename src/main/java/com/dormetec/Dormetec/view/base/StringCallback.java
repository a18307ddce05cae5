/*
 * Single-method listener that receives one String message.
 */
package com.dormetec.Dormetec.view.base;

public interface StringCallback {
    void onMessage2(String message);
}
