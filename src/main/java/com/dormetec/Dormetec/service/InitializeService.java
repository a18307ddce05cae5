/*
 * Background intent service named "InitializeService" whose handler does nothing with any intent.
 */
package com.dormetec.Dormetec.service;

import android.app.IntentService;
import android.content.Intent;

public class InitializeService extends IntentService {
    public InitializeService() {

        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent Intent) {

    }

}
