package com.dormetec.Dormetec.utils;

import android.app.Application;

/** Keeps the application for the chat library, which starts before any screen. */
public class ApplicationHelper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
