/*
 * Watches the default accelerometer and turns strong gravity along the device's X or Y axis into
 * one of three orientation codes, which go to a single registered listener. start must run before
 * stop, because start obtains the SensorManager and registers the internal listener that stop
 * unregisters. The listener is told only when the code changes, so steady readings produce no
 * repeated callbacks.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

@SuppressLint("InlinedApi")
public class CNAccelerometerSensor {

    private SensorManager sensorManager = null;
    private Sensor sensor = null;

    /**
     * -1 until the first reading that passes the threshold, so the first such tilt always
     * notifies.
     */
    private int orientation = -1;

    private double threshold;
    private OrientationListener listener;

    private Context context;

    private double axisX, axisY;

    public CNAccelerometerSensor(Context context) {
        this.context = context;
    }

    public void stop() {
        sensorManager.unregisterListener(sensorListener);
    }

    public void start() {
        // 8.5 m/s² is just below standard gravity, so an axis counts only once the device is held
        // close to upright along it.
        threshold = 8.5;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void notifyOrientation(int orientation) {
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            axisX = event.values[0];
            axisY = event.values[1];
            // Checks run in the order +X, +Y, -X, and the first axis past 8.5 wins, e.g. x=9.0,
            // y=2.0 gives code 0. Readings within ±8.5 on both axes, or along negative Y, keep the
            // previous code.
            if (axisX > threshold && orientation != 0) {
                orientation = 0;
                notifyOrientation(orientation);
            } else if (axisY > threshold && orientation != 1) {
                orientation = 1;
                notifyOrientation(orientation);

            } else if (axisX < -threshold && orientation != 8) {
                orientation = 8;
                notifyOrientation(orientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //ignore
        }
    };
}
