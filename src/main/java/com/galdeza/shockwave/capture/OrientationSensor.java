/*
 * Watches the accelerometer and reports coarse screen orientation changes. create ties it to an
 * activity and takes that activity as the listener if it implements OrientationListener; start and
 * stop register and unregister the sensor callback. Each sample picks landscape, portrait or
 * reverse landscape from a threshold, and the listener is told only when the pick differs from the
 * stored orientation.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor {

	private Activity activity;
	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	/**
	 * In m/s²; gravity is about 9.8, so one axis must carry most of it before a change is
	 * reported.
	 */
	private double threshold = 8.5;
	/**
	 * -1 matches none of the three orientations, so the first tilt past the threshold always
	 * fires.
	 */
	private int orientation = -1;
	private OrientationListener listener;

	private OrientationSensor() {
	}

	private void initSensors() {
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public static OrientationSensor create(Activity activity) {
		OrientationSensor sensor = new OrientationSensor();
		sensor.activity = activity;
		if (sensor.activity instanceof OrientationListener) {
			sensor.listener = (OrientationListener) sensor.activity;
		}
		sensor.initSensors();
		return sensor;
	}

	public void stop() {
		sensorManager.unregisterListener(sensorListener);
	}

	public void start() {
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void setListener(OrientationListener listener) {
		this.listener = listener;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	private void notifyOrientationChanged(int o1, int o2) {
		if (listener != null) {
			listener.onOrientationChanged(o1, o2);
		}
	}

	/**
	 * Gives 180 when going from either landscape to anything but portrait, otherwise 90, and
	 * negates it when o1 > o2. For example, landscape (0) to portrait (1) gives +90, and reverse
	 * landscape (8) to landscape (0) gives -180.
	 */
	public static int computeRotation(int o1, int o2) {
		int angle = 90;
		if ((o1 == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o1 == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
				&& o2 != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			angle = 180;
		}
		angle = o1 > o2 ? angle * -1 : angle;
		return angle;
	}

	private SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			double x = event.values[0];
			double y = event.values[1];
			if (x > threshold && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// Java evaluates the arguments left to right, so the listener gets the old value
				// first and then the new value that the assignment stores.
				notifyOrientationChanged(orientation, orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (y > threshold && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				notifyOrientationChanged(orientation, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (x < -threshold && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				notifyOrientationChanged(orientation, orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
		}
	};

	public interface OrientationListener {

		public void onOrientationChanged(int oldDirection, int newDirection);

	}

}
