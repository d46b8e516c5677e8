/*
 * Records camera video with MediaRecorder. prepare must run first and hands the unlocked camera to
 * a fresh recorder; startRecording configures and starts it, and stopRecording releases it and
 * relocks the camera. Recorder errors only reset the recorder.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.galdeza.shockwave.util.ToastUtil2;

public class VideoRecorder implements MediaRecorder.OnErrorListener{
	
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private boolean recording;
	private Context context;
	
	public void prepare(Context context, Camera camera) {
		this.camera = camera;
		this.context=context;
		// Releases any previous recorder and locks the camera, which the next step unlocks again
		// for the new one.
		stopRecording();
		
		camera.unlock();
		//使用新的、独立的mediaRecorder
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setOnErrorListener(this);
	}
	
	public void startRecording(SurfaceHolder previewDisplay, String outputFile, int orientationHint, int height, int width, int fps, int bitRate) {

		// MediaRecorder needs its sources before the output format and its encoders after it;
		// reordering these calls throws IllegalStateException.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
		mediaRecorder.setVideoSize(width, height);
		mediaRecorder.setVideoFrameRate(fps);
		// bitRate is in kilobits, so 1024 gives 1,048,576 bits per second.
		mediaRecorder.setVideoEncodingBitRate(bitRate*1024);
		mediaRecorder.setOrientationHint(orientationHint);
		mediaRecorder.setPreviewDisplay(previewDisplay.getSurface());
		mediaRecorder.setOutputFile(outputFile);
		
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			Log.e("VideoRecorder", "Error ", e);
			String info="机器不支持当前的清晰度，请重新选择后开始录制.";
		

			// context must be an Activity, or the cast after the toast throws ClassCastException.
			ToastUtil2.showToast(context, info);
			((Activity) context).finish();
		}
		recording = true;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if(mr!=null) {
			try {
				mr.reset();
			} catch (Exception e) {
				Log.e("VideoRecorder", "Error ", e);
			}
		}
	}
	
	/**
	 * Returns false when stop throws, as MediaRecorder does when stopped with no valid data. The
	 * recorder is released either way and the field cleared, so a second call leaves it alone.
	 */
	public boolean stopRecording() {
		boolean normalStop = true;
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				Log.e("RecorderError", "", e);
				normalStop = false;
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
		recording = false;
		return normalStop;
	}
}
