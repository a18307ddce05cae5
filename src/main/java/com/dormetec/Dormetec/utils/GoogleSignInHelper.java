package com.dormetec.Dormetec.utils;

import android.app.Activity;

import com.dormetec.Dormetec.R;

/**
 * Stand-in for Google sign-in of a clock's Google row: sign-in services are not rebuilt, so it
 * tells the user that sign-in failed.
 */
public class GoogleSignInHelper {
    private static final GoogleSignInHelper INSTANCE = new GoogleSignInHelper();

    public static GoogleSignInHelper getInstance() {
        return INSTANCE;
    }

    public void signIn(Activity activity) {
        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.login_fail));
    }
}
