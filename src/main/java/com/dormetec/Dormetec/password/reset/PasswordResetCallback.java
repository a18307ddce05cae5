/*
 * resetPassword reports a success return code through onSuccess and any other code through onFail.
 */
package com.dormetec.Dormetec.password.reset;

public interface PasswordResetCallback {
    void onFail();
    void onSuccess();
}
