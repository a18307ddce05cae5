/*
 * A lazily made singleton owns one ServiceConnection whose callbacks write the service field, so
 * getService() follows the binding as Android reports it. Binding and unbinding both go through
 * the application context, so the bind is not tied to an Activity and both calls use the same
 * context.
 */
package com.dormetec.Dormetec.view.fragment.music.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.service.MusicNewService;

/**
 * Keeps the app bound to MusicNewService, so screens can read the players' state through
 * getService(). The first getInstance() binds with the application context; getService() is null
 * until the connection is made.
 */
public class MusicServiceConnector {
    private static MusicServiceConnector instance;
    private MusicNewService service;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast assumes the service's onBind returns its LocalBinder; any other binder type
            // would throw ClassCastException here.
            service = ((MusicNewService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process dies. Clearing the field makes
            // getService() return null until Android reconnects, which it does for a
            // BIND_AUTO_CREATE binding.
            service = null;
        }
    };

    private MusicServiceConnector() {
    }

    /**
     * Synchronized so that two threads calling first cannot create two instances and bind twice.
     */
    public static synchronized MusicServiceConnector getInstance() {
        if (instance == null) {
            instance = new MusicServiceConnector();
            instance.bindService(GlobalApplication.getInstance());
        }
        return instance;
    }

    public MusicNewService getService() {
        return service;
    }

    public void bindService(Context context) {
        context.getApplicationContext().bindService(new Intent(context, MusicNewService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // as on a second unbind, so the call can be repeated. The field is nulled by hand
            // because onServiceDisconnected is not called on a normal unbind.
            context.getApplicationContext().unbindService(connection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
        service = null;
    }
}
