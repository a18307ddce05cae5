// Stand-in for the Weibo SDK's WbShareHandler: Weibo is not available here; a share says so and its result is a failure.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Toast.makeText(activity, "Weibo is not available", Toast.LENGTH_SHORT).show();
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        callback.onWbShareFail();
    }
}
