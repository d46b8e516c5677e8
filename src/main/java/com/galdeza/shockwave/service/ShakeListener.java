/*
 * Turns accelerometer readings into shake callbacks. registerSensor starts delivery. Each reading
 * that arrives at least 70 ms after the last accepted one is compared with that earlier reading,
 * and a large enough change per millisecond fires onShake. The last reading and its time are kept
 * in fields between calls, so one instance should serve one registration at a time.
 */
package com.galdeza.shockwave.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Watches the accelerometer and reports a shake (a strong change of speed). */
public class ShakeListener implements SensorEventListener {
    /**
     * Threshold for the scaled speed computed in onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum gap in milliseconds between accepted readings; it also guarantees that interval is
     * never zero in the division below.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void registerSensor() {
        // getDefaultSensor returns null on devices without an accelerometer. Nothing is then
        // registered and onShake never fires.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // On the first accepted reading lastUpdateTime is 0, so interval equals the whole current
        // epoch time. The speed then comes out near zero, and that reading only seeds lastX, lastY
        // and lastZ.
        long interval = now - lastUpdateTime;
        if (interval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // The time and the values are stored even when no shake fires, so each comparison is
        // against the previous accepted reading.
        lastUpdateTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the length of the change vector divided by the elapsed milliseconds, times
        // 10000. A change of 30 over 100 ms gives 30 / 100 * 10000 = 3000, which reaches the
        // threshold; a change of 3 gives only 300.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        // Fires on every qualifying reading, so one long shake can call onShake several times, at
        // most once per 70 ms.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
