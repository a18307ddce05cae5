/*
 * Listener with one method for confirming and one for cancelling.
 */
package com.dormetec.Dormetec.view.base;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
