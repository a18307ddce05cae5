/*
 * Turns accelerometer readings into shake callbacks. Events less than 70 ms apart are dropped, the
 * change since the last kept reading is scaled to a speed, and a speed of 5000 or more fires the
 * listener at most once per 200 ms. The constructor registers with the sensor service at once.
 */
package com.dormetec.Dormetec.utils.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    /**
     * Static, so the 200 ms gap between shakes applies across all detector instances.
     */
    private static long lastShakeTime = 0;
    private Sensor accelerometer;
    private Context context;
    private float lastX;
    private float lastY;
    private float lastZ;
    private ShakeListener listener;
    private long lastEventTime;
    private SensorManager sensorManager;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(Context c) {
        this.context = c;
        register();
    }

    public void register() {
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(1);
        }
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, 1);
        }
    }

    public void unregister() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastEventTime starts at 0, so the first event passes the gap check, and its huge time
        // frame keeps the computed speed tiny.
        long currentTime = System.currentTimeMillis();
        long timeFrame = currentTime - this.lastEventTime;
        if (timeFrame < 70) {
            return;
        }
        this.lastEventTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
        // Speed is the length of the change vector divided by elapsed milliseconds, times 10000; a
        // change of length 35 over 70 ms gives exactly 5000.
        double speed = Math.sqrt((double) (((deltaX * deltaX) + (deltaY * deltaY)) + (deltaZ * deltaZ))) / ((double) timeFrame) * 10000.0d;
        if (speed >= 5000.0D && System.currentTimeMillis() - lastShakeTime > 200L) {
            lastShakeTime = System.currentTimeMillis();
            // Called without a null check, so setOnShakeListener must run before the first reading
            // that passes.
            this.listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }
}
