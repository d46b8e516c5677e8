/*
 * Detects a shake-then-settle gesture from accelerometer samples and reports it through
 * DisplayStateCallback.onShake. Callers get one shared helper from getInstance, set a listener and
 * start it. Each sensor event compares the truncated x, y, z readings with the previous sample and
 * moves a small state machine between invalid, still and shaking. The callback fires only once the
 * device has been still for more than 500 ms after a shake. release unregisters the sensor and
 * drops the shared instance, so the next getInstance builds a new one.
 */
package com.rd.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Calendar;

/**
 * 显示状态帮助类，用于重力感应，当手机发生摇动时，会触发监听。
 */
class DisplayStateHelper implements SensorEventListener {

    private static final int STATE_INVALID = 0;// 无效
    private static final int STATE_SHAKING = 2;// 震动
    private static final int STATE_UNSHAKING = 1;// 未震动

    private Sensor accelerometer;
    private SensorManager sensorManager;
    private Calendar calendar;
    private DisplayStateCallback listener;
    private static DisplayStateHelper instance;
    private int lastX, lastY, lastZ;
    private long lastShakeTime = 0;
    boolean ignoreSensor = false;
    boolean pendingShake = false;
    boolean listening = false;
    private int state = STATE_INVALID;// 当前状态
    private int initialState = STATE_UNSHAKING;// 初始状态

    /**
     * The context is only read when the first instance is built; later calls return that same
     * instance whatever context they pass.
     */
    public static DisplayStateHelper getInstance(Context context) {
        if (instance == null)
            instance = new DisplayStateHelper(context);
        return instance;
    }

    private DisplayStateHelper(Context context) {
        if (context != null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public void release() {
        if (sensorManager != null) {
            this.stop();
        }
        accelerometer = null;
        sensorManager = null;
        instance = null;
        Log.d("SensorControler", "recycle");
    }

    public void setListener(DisplayStateCallback listener) {
        this.listener = listener;
    }

    /**
     * Needs a helper built with a non-null context, since sensorManager is dereferenced. Resetting
     * first makes the first sample after start a baseline rather than a comparison with stale
     * readings.
     */
    public void start() {
        resetState();
        listening = true;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this, accelerometer);
        listening = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        // While ignoreSensor is set, each event clears the state, so no pending shake survives and
        // the first sample afterwards only serves as a new baseline.
        if (ignoreSensor) {
            resetState();
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            calendar = Calendar.getInstance();
            long timestamp = calendar.getTimeInMillis();
            int second = calendar.get(Calendar.SECOND);
            if (state != STATE_INVALID) {
                int px = Math.abs(lastX - x);
                int py = Math.abs(lastY - y);
                int pz = Math.abs(lastZ - z);

                // Euclidean distance between successive integer samples: (0,9,3) then (1,9,4)
                // gives sqrt(2) ≈ 1.414, above 1.4, so it counts as shaking, while a change of 1
                // on a single axis gives 1.0 and counts as still.
                double distance = Math.sqrt(px * px + py * py + pz * pz);
                if (distance > 1.4) {
                    // 晃动
                    state = STATE_SHAKING;

                }
                else {
                    // 静止
                    if (state == STATE_SHAKING) {
                        // The first still sample after shaking starts the 500 ms settle window;
                        // the difference is 0 on this same sample, so the callback can only fire
                        // on a later still sample.
                        lastShakeTime = timestamp;
                        pendingShake = true;

                    }
                    if (pendingShake && timestamp - lastShakeTime > 500 && ignoreSensor == false) {

                        pendingShake = false;
                        if (listener != null) {
                            listener.onShake();
                        }
                    }
                    state = STATE_UNSHAKING;
                }
            }

            else {
                // Baseline sample after a reset: it only records the readings so that comparison
                // starts with the next event.
                lastShakeTime = timestamp;
                state = STATE_UNSHAKING;

            }
            lastX = x;
            lastY = y;
            lastZ = z;

        }
    }

    private void resetState() {
        state = STATE_INVALID;
        pendingShake = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public static interface DisplayStateCallback {
        /**
         * 当手机发送摇晃时触发
         */
        void onShake();
    }
}
