package com.dormetec.Dormetec.utils;

import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook sign-in of a clock's Facebook row: sign-in services are not rebuilt,
 * so the result is only logged and no account is linked.
 */
public class FacebookLoginHelper {

    public void handleLoginResult(LoginResult loginResult) {
        LogUtils.logDebug("FacebookLoginHelper", "Facebook sign-in is not available: " + (loginResult != null));
    }
}
