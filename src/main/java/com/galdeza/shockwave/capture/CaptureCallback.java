/*
 * Abstract camera controller that is also the preview surface's callback: surfaceCreated opens the
 * front or back camera and binds it to the holder, surfaceChanged reads its parameters, runs
 * configureParameters and starts the preview, and surfaceDestroyed stops any recording and
 * releases the camera. configureParameters picks an fps range, rebuilds the lists of supported
 * sizes and frame rates, chooses previewSize from the quality label and then resizes the preview
 * view. startRecording and stopRecording flip the recording flag around the subclass hooks and
 * start or cancel a one-second ticker, whose messages TimerHandler turns into an "hh : mm : ss"
 * string for the UploadCallback. switchCamera and applyQuality reopen the camera and rerun
 * configuration, so camera, parameters and previewSize are shared by all these paths and replaced
 * each time.
 */
package com.galdeza.shockwave.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.util.DialogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 录像控制器
 */
public abstract class CaptureCallback implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Set by switchCamera to the facing constant that is then passed to Camera.open.
	 */
	protected int cameraId;

	protected UploadCallback listener;

	/**
	 * Handle of the ticker created by startRecording; stopRecording cancels it, so it expects an
	 * earlier startRecording.
	 */
	protected ScheduledFuture<?> timerTask;

	protected Camera camera;
	protected Camera.Parameters parameters;
	/**
	 * Chosen by configureParameters from supportedSizes; adjustPreviewSize does nothing while it
	 * is null.
	 */
	protected Camera.Size previewSize;

	protected SurfaceHolder surfaceHolder;

	protected View previewView;
	protected int mode = 0;

	protected int retryCount = 3;
	protected int frameRate = 20;// 帧率
	protected int timeoutMillis = 15 * 1000;// 超时时间
	/**
	 * Seconds counted by TimerHandler since recording started; stopRecording resets it to zero.
	 */
	protected int elapsedSeconds = 0;
	protected boolean recording = false;
	/**
	 * Set when a touch-focus animation starts and cleared on the UI thread once the focus frame is
	 * hidden, so taps during the animation are ignored.
	 */
	protected boolean focusing = false;
	protected boolean frontCamera = false;

	protected String quality = "流畅";
	protected String bitrateKbps = "300000";
	protected static int maxResolution = 800;

	/**
	 * Cleared and refilled on every configureParameters call, then sorted in place.
	 */
	protected ArrayList<Camera.Size> supportedSizes = new ArrayList<Camera.Size>();//相机支持的分辨率
	protected ArrayList<Integer> supportedFrameRates = new ArrayList<>();//相机支持的视频帧率
	protected int sampleRate;
	protected int previewFormat;//预览视频格式

	protected Context context;
	/**
	 * Created in the constructor with no looper argument, so ticks are handled on the thread that
	 * built this object.
	 */
	protected TimerHandler handler;

	public CaptureCallback(final Context context) {
		this.handler = new TimerHandler(this);
		this.context = context;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		try {
			// A camera already opened by switchCamera is reused instead of being opened again.
			if (this.camera == null) {
				this.camera = Camera.open(this.frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
			}
			this.setCameraOrientation(camera);
			camera.setPreviewDisplay(holder);
		} catch (final Exception ex) {

			// On any failure a two-button dialog is shown, and the partly opened camera is
			// released below, so surfaceChanged later finds camera null and returns early.
			DialogUtils.showTwoButtonDialog(context, "取消", "去设置", "请在设置-应用-互动电视-权限中开启相机权限", new DialogUtils.ConfirmListener() {
				@Override
				public void onPositive() {
					((Activity) context).finish();
				}

				@Override
				public void onNegative() {
					Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});


			if (this.camera != null) {
				try {
					this.camera.stopPreview();
				} catch (Exception e) {
					Log.e("CaptureCallback","stopPreview 错误");
				}
				this.camera.release();
				this.camera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (this.camera == null) {
			return;
		}

		// Parameters are read fresh, configured and written back before the preview starts;
		// configureParameters also registers this object as the preview callback.
		this.parameters = this.camera.getParameters();
		this.configureParameters(parameters);
		this.camera.setParameters(parameters);
		this.camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording is stopped first so that onStopping runs while the camera is still open.
		if (recording) {
			stopRecording();
		}

		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}

	public void stopIfRecording() {
		if (recording) {
			stopRecording();
		}
	}

	public void toggleRecording() {
		if (recording) {
			stopRecording();
		} else {
			startRecording();
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setQuality(String quality) {
		if (!this.quality.equals(quality)) {
			this.quality = quality;
		}
	}

	/**
	 * Reopening the camera with its current facing reruns configureParameters, which picks the
	 * preview size and bitrate for the new label.
	 */
	public void applyQuality(String quality) {
		this.setQuality(quality);
		this.switchCamera(this.frontCamera);
	}

	/**
	 * 切换前后置摄像头
	 */
	public boolean switchCamera(boolean frontCamera) {
		this.frontCamera = frontCamera;

		this.cameraId = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

		// With one camera a front request is refused: the flag goes back to false and the open
		// camera is left as it is, and the false return tells the caller which facing is active.
		if (frontCamera && Camera.getNumberOfCameras() == 1) {
			this.frontCamera = false;
		} else {
			// The current camera, if one is open, is released before the requested one is
			// opened.
			if (this.camera != null) {
				this.camera.setPreviewCallback(null);
				this.camera.stopPreview();

				this.camera.release();
				this.camera = null;
			}

			// If opening or configuring fails, camera is left null, while the return value still
			// reports the requested facing.
			try {
				this.camera = Camera.open(cameraId);
				this.parameters = camera.getParameters();

				this.configureParameters(parameters);
				this.camera.setParameters(parameters);
				this.camera.setPreviewDisplay(surfaceHolder);
				this.camera.startPreview();
			} catch (Exception ex) {
				if (this.camera != null) {
					this.camera.stopPreview();
					this.camera.release();
					this.camera = null;
				}
			}
		}

		return this.frontCamera;
	}

	/**
	 * 点击屏幕对焦,完成对焦后启动闪动动画
	 */
	public void onTouchFocus(View views, MotionEvent event) {
		// The auto-focus result is ignored; the overlay below is only visual feedback.
		if (!this.focusing && this.camera != null) {
			this.camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {}
			});

			final RelativeLayout parent = (RelativeLayout) views;
			final ImageView focus = new ImageView(this.context);
			final Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.lcamera_focus_frame1);
			focus.setImageBitmap(bitmap);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
			Log.e("tag","bitmap.getWidth:"+bitmap.getWidth());
			// 以触摸位置为焦点显示焦点
			params.leftMargin = (int) (event.getRawX() - bitmap.getWidth() / 2);
			params.topMargin = (int) (event.getRawY() - bitmap.getHeight() / 2);
			parent.addView(focus, params);
			focus.setVisibility(View.VISIBLE);
			// 动画
			Animation animation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			animation.setFillAfter(true);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					focus.setImageResource(R.drawable.lcamera_focus_frame2);
					// Sleeps run on a background thread and the image changes are posted to the UI
					// thread: frame2 at once, frame3 after 400 ms, then after another 200 ms the
					// view is hidden and focusing is cleared. Each tap adds a new ImageView to the
					// parent; it is only hidden, not removed.
					new Thread() {
						public void run() {
							try {
								sleep(400);
								((Activity) CaptureCallback.this.context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										focus.setImageResource(R.drawable.lcamera_focus_frame3);

									}
								});
								sleep(200);
								((Activity) CaptureCallback.this.context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										focus.clearAnimation();

										focus.setVisibility(View.GONE);
										focusing = false;
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			});

			focus.startAnimation(animation);
			this.focusing = true;
		}
	}

	/**
	 * 设置闪光灯状态
	 */
	public void setFlashOn(boolean flash) {
		if (camera != null) {
			CameraFlashController.setFlashMode(this.camera, flash ? 0 : 1);
		}
	}

	public void setPreviewView(View view) {
		previewView = view;

		adjustPreviewSize();
	}

	/**
	 * Sets the preview height to the smaller screen side and scales the width by the camera's
	 * aspect ratio; for example, a 640×480 preview with a 1080 minimum gives 640*1080/480 = 1440
	 * by 1080, multiplying before dividing to keep integer precision.
	 */
	protected void adjustPreviewSize() {
		if (previewSize != null) {
			final int minSize = com.galdeza.shockwave.util.DeviceUtils.getMinScreenSize(context);

			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
			params.width = previewSize.width * minSize / previewSize.height;
			params.height = minSize;

			previewView.setLayoutParams(params);
		}
	}

	/**
	 * Runs the subclass hook first, then drops queued ticks so no late message bumps the counter,
	 * clears the flag, cancels the ticker and resets the count before telling the listener with
	 * zero time and false.
	 */
	public void stopRecording() {
		onStopping();

		handler.removeMessages(1);
		recording = false;

		this.timerTask.cancel(true);
		this.elapsedSeconds = 0;

		if (this.listener != null) {
			this.listener.onFileReady("00 : 00 : 00", 0);
			this.listener.onUploadResult(this.recording);
		}
	}

	public void startRecording() {
		onStarting();

		recording = true;
		onStarted();

		// Put a timer to control video of the record time
		this.timerTask = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 0, 1, TimeUnit.SECONDS);

		if (this.listener != null) {
			this.listener.onFileReady("00 : 00 : 00", 0);
			this.listener.onUploadResult(this.recording);
		}
	}

	protected abstract void onStopping();
	protected abstract void onStarting();
	protected abstract void onStarted();


	/**
	 * 设置摄像头预览方向
	 */
	protected void setCameraOrientation(Camera camera) {
		// Every orientation other than landscape gets a 90-degree display rotation.
		if (context.getResources().getConfiguration().orientation != 2) {//val ORIENTATION_LANDSCAPE = 2
			camera.setDisplayOrientation(90);
		} else {
			camera.setDisplayOrientation(0);
		}
	}

	/**
	 * 配置相机视频参数
	 */
	protected void configureParameters(Camera.Parameters parameters) {
		// Prefer the fixed 10000 fps range, otherwise the first variable range
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		int cameraFps = 0, maxFps = 0;
		// The label lets the first fixed range of 10000 end the scan at once.
		bfor:
			for (int[] range : fpsRanges) {
				if (range[0] == range[1]) {
					if (range[0] == 10000) {
						cameraFps = range[0];
						maxFps = range[1];
						break bfor;
					}
				}
			}
		// A labeled block, so break leaves the block as soon as the first variable range is taken.
		bfor:
		{
			// If no such fixed range exists, the first variable range is used. If neither is found
			// the first supported range is used.
			if (cameraFps == 0 || maxFps == 0) {
				for (int[] range : fpsRanges) {
					if (range[0] != range[1]) {
						cameraFps = range[0];
						maxFps = range[1];
						break bfor;
					}
				}
			}
		}
		// Last fallback: when neither pass found a range, for example when the only ranges are
		// fixed at other values, the first supported range is used.
		if ((cameraFps == 0 || maxFps == 0) && !fpsRanges.isEmpty()) {
			cameraFps = fpsRanges.get(0)[0];
			maxFps = fpsRanges.get(0)[1];
		}


		// Sizes and frame rates are collected again on every configuration, so switching cameras
		// uses the lists of the camera now open.
		supportedSizes.clear();
		supportedFrameRates.clear();
		// Get resolution and fps
		List<Integer> previewFrameRates = parameters.getSupportedPreviewFrameRates();
		for(Integer integer : previewFrameRates){
			Log.i("GaldeZa", "支持的视频帧率有：PreviewFrameRates: " + integer);
			supportedFrameRates.add(integer);
		}


		List<Camera.Size> resolutions = parameters.getSupportedPreviewSizes();
		for(Camera.Size cameraSize : resolutions){
			Log.i("GaldeZa", "支持的视频分辨率有：PreviewSize,width: " + cameraSize.width + " height" + cameraSize.height);
			supportedSizes.add(cameraSize);
		}

		Collections.sort(supportedSizes, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				return compareSizes((Camera.Size) obj1, (Camera.Size) obj2);
			}
			public int compareSizes(Camera.Size obj1, Camera.Size obj2) {
				return (obj1.width -  obj1.height);
			}
		});


		// 初始化预览回调
		camera.setPreviewCallback(this);

		previewFormat = 16;
		sampleRate = 11025;
		//选择帧率不超过30的帧率
		for(int i = 0;i<supportedFrameRates.size();i++){
			if(supportedFrameRates.get(i) <= 30){
				frameRate = supportedFrameRates.get(i);
				break;
			}
		}

		// Each label first looks for its exact size, then takes the first sorted size that is no
		// wider than the target; if nothing matches, or the label is none of the three,
		// previewSize keeps the value from an earlier configuration.
		if ("流畅".equals(quality)) {
			bitrateKbps = "150";
			for(int i = 0;i<supportedSizes.size();i++){
				Camera.Size cameraSize = supportedSizes.get(i);
				//获取到分辨率 选择支持352*288
				if(cameraSize.width == 352 && cameraSize.height == 288){
					previewSize = cameraSize;
					break;
				}
			}
			if(this.previewSize == null || this.previewSize.width != 352){//如果不支持352*288，则选宽度不超过352的
				for(int i = 0;i<supportedSizes.size();i++){
					Camera.Size cameraSize = supportedSizes.get(i);
					if(cameraSize.width <= 352){
						previewSize = cameraSize;
						break;
					}
				}
			}

		} else if ("标清".equals(quality)) {
			bitrateKbps = "300";
			for(int i = 0;i<supportedSizes.size();i++){
				Camera.Size cameraSize = supportedSizes.get(i);
				//获取到分辨率 选择支持640*480
				if(cameraSize.width == 640 && cameraSize.height == 480){
					previewSize = cameraSize;
					break;
				}
			}
			if(this.previewSize == null || this.previewSize.width != 640){//如果不支持640*480，则选宽度不超过640的
				for(int i = 0;i<supportedSizes.size();i++){
					Camera.Size cameraSize = supportedSizes.get(i);
					if(cameraSize.width <= 640){
						previewSize = cameraSize;
						break;
					}
				}
			}

		} else if ("高清".equals(quality)) {
			bitrateKbps = "600";
			for(int i = 0;i<supportedSizes.size();i++){
				Camera.Size cameraSize = supportedSizes.get(i);
				//获取到分辨率 选择支持1280*720
				if(cameraSize.width == 1280 && cameraSize.height == 720){
					previewSize = cameraSize;
					break;
				}
			}
			if(this.previewSize == null || this.previewSize.width != 1280){//如果不支持1280*720，则选宽度不超过1280的
				for(int i = 0;i<supportedSizes.size();i++){
					Camera.Size cameraSize = supportedSizes.get(i);
					if(cameraSize.width <= 1280){
						previewSize = cameraSize;
						break;
					}
				}
			}
		}

		adjustPreviewSize();
		// previewSize must have been set by now, either in this call or in an earlier one.
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		// Set Fps
		parameters.setPreviewFpsRange(cameraFps, maxFps);

		if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			//竖屏
			parameters.set("orientation", "portrait");
			// Portrait also sets rotation to 90; landscape sets only the orientation key.
			parameters.set("rotation", 90);

		} else {
			//横屏
			parameters.set("orientation", "landscape");
		}
	}

	/**
	 * Holds the controller weakly; its listener is read through the reference, while
	 * elapsedSeconds is the enclosing instance's field.
	 */
	protected class TimerHandler extends Handler {

		WeakReference<CaptureCallback> callbackRef;

		TimerHandler(CaptureCallback callback) {
			this.callbackRef = new WeakReference<>(callback);
		}

		public void handleMessage(Message msg) {
			CaptureCallback callback = this.callbackRef.get();

			switch (msg.what) {
				case 1:
					elapsedSeconds++;
					// For example, 3725 seconds gives 5 seconds, 2 minutes and 1 hour, shown as
					// "01 : 02 : 05"; 100 hours or more shows three hour digits.
					int elapsedSecondsReminder = elapsedSeconds % 60;//秒
					int elapsedMinuteReminder = elapsedSeconds % 3600 / 60;//分
					int elapsedHours = elapsedSeconds / 3600;// 时
					String elapsedHour = elapsedHours < 10 ? "0" + elapsedHours : "" + elapsedHours;
					String elapsedMinute = elapsedMinuteReminder < 10 ? "0" + elapsedMinuteReminder : "" + elapsedMinuteReminder;
					String elapsedSecond = elapsedSecondsReminder < 10 ? "0" + elapsedSecondsReminder : "" + elapsedSecondsReminder;

					if (callback.listener != null) {
						callback.listener.onFileReady(elapsedHour + " : " + elapsedMinute + " : " + elapsedSecond, elapsedSeconds);
					}
					break;
			}
		}
	}
}
