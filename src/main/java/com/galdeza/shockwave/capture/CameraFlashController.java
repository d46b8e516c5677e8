/*
 * Turns a camera's flash to torch or off by rewriting its parameters and restarting the preview.
 */
package com.galdeza.shockwave.capture;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

public class CameraFlashController {

	public static void setFlashMode(Camera camera, int flashMode) {
		if (camera != null) {
			final Parameters params = camera.getParameters();
			// 0 means torch and 1 means off; other values change nothing but still reapply the
			// parameters and restart the preview.
			switch (flashMode) {
			case 0:
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				break;
			case 1:
				params.setFlashMode(Parameters.FLASH_MODE_OFF);
				break;
			}
			camera.setParameters(params);
			camera.startPreview();
		}
	}
	
}
