package com.dormetec.Dormetec.utils;

import android.content.Context;

/**
 * App-wide settings holder that the host and the notification screen initialise with a context;
 * it keeps the application context for later reads.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private Context context;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
