/*
 * Callback pair through which ForgetServer.resetPassword reports the reply.
 */
package com.dormetec.Dormetec.view.fragment.Forget;

public interface ForgetNewPassListener {
    void onFail();

    void onSuccess();
}
