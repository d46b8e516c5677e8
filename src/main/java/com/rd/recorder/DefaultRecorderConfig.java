/*
 * Subclass of RecorderConfig whose overrides each only call the superclass, so it behaves exactly
 * like the base configuration as a concrete type in this package.
 */
package com.rd.recorder;

import com.rd.recorder.api.RecorderConfig;
import com.rd.recorder.AudioConfig;
import com.rd.recorder.CameraParameters;

class DefaultRecorderConfig extends RecorderConfig
{
	@Override
	public RecorderConfig setCameraParameters(CameraParameters cameraParameters) {
		return super.setCameraParameters(cameraParameters);
	}
	@Override
	public CameraParameters getVideoConfig() {
		return super.getVideoConfig();
	}
	@Override
	public AudioConfig getAudioConfig() {
		return super.getAudioConfig();
	}
	@Override
	public void copyFrom(RecorderConfig config) {
		super.copyFrom(config);
	}
}
