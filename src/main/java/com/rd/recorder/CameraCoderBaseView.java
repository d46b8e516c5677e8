/*
 * Implements the base camera view: it opens an Android Camera, sets its preview size, frame rate,
 * focus, flash and effects, and feeds a Recorder with audio and an on-screen overlay. openCamera
 * runs configureRecorder, which runs configurePreview and then configureCameraParameters. It then
 * calls the subclass hook prepareRender, and stopPreview or release undo this work. startRecord
 * validates the request, then startAudioRecord posts msgStart to audioHandler, which starts the
 * recorder, while an AudioRecordThread reads PCM and passes it to the recorder whenever it reports
 * recording. OsdUpdater reposts itself every 100 ms, locked on the recorder, to push overlay
 * snapshots, and face detection results travel through FaceMessageHandler into FaceOverlayDrawer.
 * Subclasses supply rendering through the abstract hooks.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.AudioConfig;
import com.rd.recorder.CameraParameters;
import com.rd.recorder.ErrorLogger;
import com.rd.recorder.RecorderUtils;
import com.rd.recorder.OrientationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头预览与录制视图的基类
 */
abstract class CameraCoderBaseView extends FrameLayout implements
		Handler.Callback {
	/**
	 * Photo output settings; only paused is read and written under the instance's monitor, while
	 * the other fields are plain public fields.
	 */
	protected static class OutputConfig {
		public boolean mirror;// 图像镜像
		public String outputPath;// 图片输出路径
		public boolean focusLocked;
		public int width = 0;// 宽度
		public int height = 0;// 高度
		public int quality = 80;// 图像质量
		public boolean hwAccel = false;// 硬解
		private boolean paused = false;// 是否暂停

		public void setPaused(boolean paused) {
			synchronized (this) {
				this.paused = paused;
			}
		}

		public boolean isPaused() {
			synchronized (this) {
				return paused;
			}
		}
	}//end OutputConfig

	/**
	 * Kept so configureCameraParameters can apply it again after the camera is reopened; it
	 * reaches the camera only when the camera lists it as supported.
	 */
	private String colorEffect = "none";// 滤镜

	/**
	 * Built in the constructor with this view's Handler as its callback, so its what == 1 messages
	 * reach handleMessage; OsdUpdater.run also locks on this object.
	 */
	protected final Recorder recorder;// 媒体接口
	protected Camera camera;// 摄影头

	/**
	 * User-set rotation that getTotalRotation adds to the camera rotation; setOrientation ignores
	 * changes while recording.
	 */
	protected int orientation = 0;

	View osdView;// 覆盖用户可见的层

	private boolean flashOn;// 闪光灯
	protected OutputConfig outputConfig = new OutputConfig();// 输出配置信息
	private FaceDetectionHandler faceDetectionHandler; // 关于人脸回调
	private FaceDetectRunnable faceDetectRunnable;
	protected ICustomData customData;

	protected int cameraId; //摄像头ID
	private CameraParameters cameraParams;// 配置参数
	/**
	 * Fallback target for configurePreview: 1280x720 for the texture subclass, 640x480 otherwise.
	 */
	private int[] defaultPreviewSize = null;// 默认预览大小
	
	protected boolean previewReady = true;
	private boolean faceDetecting;// 面部识别中
	protected boolean faceDetectStarted = false;// 面部识别启动
	protected boolean audioRecordEnabled = false;// 音频录制是否启用

	protected boolean recordingEnabled;// 记录启用
	protected boolean recordingStarted;// 记录开始
	protected boolean previewing = false;

	protected int defaultRotation = 90;// 默认旋转
	int frameCounter = 0;
	private boolean isTextureView = true;// 是否是TextureView
	protected OSDBuilder osdBuilder;// 叠加层构建器

	private boolean audioMuted = false;// 音频静音

	private OrientationListener orientationListener; //屏幕变化监听
	private boolean autoFocus = false; // 自动对焦
	private boolean autoFocusRecording = false;
	/**
	 * True when either autofocus option is on; gates starting and stopping DisplayStateHelper in
	 * the window callbacks.
	 */
	private boolean registerListeners = false;

	protected FaceMessageHandler faceHandler = null;
	protected Bitmap faceBitmap = null;// 脸部bitmap
	private Handler handler;

	/**
	 * Message codes for audioHandler: msgStart starts the recorder, msgAudioFail is sent by the
	 * audio thread after a failed first read or an exception.
	 */
	private final int msgStart = 100;// 开启
	private final int msgAudioFail = 101;// 音频录制失败
	/**
	 * Created during construction with no looper argument, so it runs on the constructing thread's
	 * looper; this moves recorder start and audio-failure cleanup off the audio thread. On a
	 * RecorderStateException from startRecord, recordStartPending and recordingStarted keep their
	 * old values and the error goes to RecorderManager.
	 */
	private Handler audioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgStart:
				try {
					recorder.startRecord();
					recordStartPending = false;
					recordingStarted = true;
				} catch (RecorderStateException e) {
					e.printStackTrace();
					Log.e("CameraCoderBaseView", "startRecord", e);
					RecorderManager.handleRecordError(e);// 停止
				}
				break;
			// Cancels and stops the recorder, then stops the audio thread, which releases its
			// AudioRecord, and drops the thread reference.
			case msgAudioFail:
				// The audio thread has already cleared its running flag before posting this, so
				// stopRecording's join returns once its run loop ends.
				recorder.setCanceled(true);// 取消录制
				recorder.setPreparing(false);
				recorder.requestStop(true);// 清空
				if (audioThread != null)
					audioThread.stopRecording();
				audioThread = null;
				RecorderManager.handleRecordError(new RecorderStateException(
						-3,
						"Audio recorder start failed!"));
			}
		}
	};// 音频线程
	private int displayRotation = 0;// 展示旋转的角度
	private boolean usingDefaultOsd = true;// osd使用默认

	/** 显示状态 */
	private class OrientationListener extends OrientationEventListener {

		/**
		 * Last raw sensor angle; only set when the reading is not ORIENTATION_UNKNOWN.
		 */
		private int rawOrientation; // 屏幕的原始方向，角度是顺时针方向(0-359)
		int smoothedOrientation = -1;// 屏幕旋转的角度
		private int screenRotation = 0;

		public OrientationListener(Context context, int rate) {
			super(context, rate);
		}

		/**
		 * Smooths the raw angle against the previous smoothed value and refreshes screenRotation;
		 * onOrientationChanged ignores the returned sum and relies only on these two side effects.
		 */
		private int computeOrientation() {
			smoothedOrientation = OrientationUtils.smoothOrientation(
					rawOrientation, smoothedOrientation);
			screenRotation = OrientationUtils
					.getDisplayRotation(getContext().getApplicationContext());
			return (smoothedOrientation + screenRotation) % 360;
		}

		/**
		 * A change of display rotation is reported to RecorderManager unless recording, then
		 * stored. Otherwise the face overlay is enabled only when the device is near the display's
		 * orientation. With displayRotation 0 it is enabled below 30 or above 325 degrees. With 90
		 * and a reading of 280, tempOri is 370 - 360 = 10, within 35, so enabled; a reading of 200
		 * gives -70, so disabled.
		 */
		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
				rawOrientation = orientation;
				computeOrientation();

				if (displayRotation != screenRotation) {// 屏幕方向改变
					if (!isRecordingActive()) {
						LogUtil.i("change", orientation + "---tdisplayRotation--"
								+ displayRotation);
						RecorderManager.onOrientationChanged();
					}
					displayRotation = screenRotation;// 保存
				} else {
					int tempOri = displayRotation + orientation;// 当前旋转角度
					if (displayRotation == 0) {
						if (orientation >= 30 && orientation <= 325) {
							FaceOverlayDrawer
									.setEnabled(false);
						} else {
							FaceOverlayDrawer
									.setEnabled(true);
						}
					} else {
						tempOri = tempOri - 360;
						if (Math.abs(tempOri) > 35) {
							FaceOverlayDrawer
									.setEnabled(false);
						} else {
							FaceOverlayDrawer
									.setEnabled(true);
						}
					}
				}
			}
		}

	}

	/**
	 * True when the total rotation is 90 or 270.
	 */
	public boolean isRotated() {
		return getTotalRotation() % 180 != 0;
	}// end isRotated

	public void notifyOrientationChanged() {
		if (osdBuilder != null) {
			osdBuilder.onOriChange(osdView);
		}
	}// end notifyOrientationChanged

	/**
	 * Redraws the overlay for the current rotation, then recomputes OsdUpdater's sizes so the next
	 * snapshot matches.
	 */
	public void updateOverlay() {
		if (osdBuilder != null)
			osdBuilder.refreshOsd(osdView,
					this.isRotated());
		if (osdUpdater != null)
			osdUpdater.updateSize();
	}// end updateOverlay

	/**
	 * Self-reposting task that snapshots osdView and hands the bitmap to the recorder. Its own
	 * cameraParams field is refreshed from getCameraParams on each updateSize.
	 */
	private class OsdUpdater implements Runnable {
		private CameraParameters cameraParams;// 摄像头参数
		private Rect osdRect = new Rect();
		private int osdWidth = 0;
		private int osdHeight = 0;
		private int previewWidth = 1;
		private int previewHeight = 1;
		private boolean rotated = true;
		private int[] location = new int[2];

		public OsdUpdater() {
			updateSize();
		}

		/**
		 * For the texture subclass the OSD size is the preview size, swapped when not rotated: a
		 * 1280x720 preview gives 1280x720 at total rotation 90 and 720x1280 at 0. Other views use
		 * the view's own size in both branches.
		 */
		public void updateSize() {

			cameraParams = getCameraParams();
			rotated = isRotated();

			previewWidth = cameraParams.getOutputWidth();
			previewHeight = cameraParams.getOutputHeight();
			if (isTextureView) {
				if (rotated) {
					osdWidth = cameraParams.getPreviewWidth();
					osdHeight = cameraParams.getPreviewHeight();
				} else {
					osdWidth = cameraParams.getPreviewHeight();
					osdHeight = cameraParams.getPreviewWidth();
				}
			} else {
				if (rotated) {
					osdWidth = getWidth();
					osdHeight = getHeight();
				} else {
					osdWidth = getWidth();
					osdHeight = getHeight();
				}
			}
		}// end updateSize

		@Override
		public void run() {

			// Skips all work until the outer cached parameters exist, and stops once openCamera,
			// resetPreviewConfig or release clears them.
			if (osdBuilder != null && CameraCoderBaseView.this.cameraParams != null) {
				synchronized (recorder) {
					if (audioRecordEnabled) {
						osdBuilder.refreshOsdView(osdView);

						// Snapshots are pushed only while recording and not paused; otherwise the
						// OSD view is still refreshed.
						if (recorder.isRecording() && !recorder.isPaused()) {
							updateSize();
							osdRect.set(0, 0, osdWidth, osdHeight);

							Bitmap bmpOverlay = osdBuilder.captureSnapshot(
									osdView,
									osdRect,
									cameraParams.getPreviewWidth(),
									cameraParams.getPreviewHeight(),
									orientation, rotated,
									previewWidth,
									previewHeight);
							if (bmpOverlay != null) {
								recorder.updateOSD(bmpOverlay, osdRect.left,
										osdRect.top);
							}
						}
						// Reposting happens only inside the audioRecordEnabled branch, so once a
						// run skips it the loop ends until applyOsd posts a new updater.
						osdBuilder.postDelayedRunnable(osdView, this, 100l);
					}

				}

			}// end if

		}// end run
	}// end OsdUpdater

	private OsdUpdater osdUpdater;

	protected ICameraZoomHandler zoomHandler;

	protected abstract int[] getPreviewSize2();

	public void clearFaces() {
		FaceOverlayDrawer.clearFaces();
	}// end clearFaces

	protected abstract void startView();

	protected abstract void setCustomData(ICustomData customData);

	protected abstract void setBeautifyEnabled(boolean isEnabled);
	/**
	 * False when no recorder exists; otherwise the recorder's recording flag.
	 */
	public boolean isRecordingActive() {
		return recorder == null ? false : recorder.isRecording();
	}// end isRecordingActive

	/**
	 * Uses the audio thread's running flag when a thread exists; with no thread it falls back to
	 * the recorder's preparing flag.
	 */
	public boolean isAudioActive() {
		return audioThread != null ? audioThread.isRunning() : (recorder == null ? false
				: recorder.isPreparing());
	}// end isAudioActive

	public boolean isPaused() {
		return recorder == null ? false : recorder.isPaused();
	}// end isPaused

	/**
	 * isTextureView is set first because the default preview size depends on it, and the Handler
	 * is built before the Recorder that receives it. The front camera, id 1, is chosen only when
	 * more than one camera exists and the config enables it.
	 */
	public CameraCoderBaseView(Context context) {
		super(context);
		isTextureView = this instanceof CameraCoderTextureView;
		if (RecorderManager.orientationEnabled) {
			orientationListener = new OrientationListener(context
					.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL);// 速率
		}

		autoFocus = RecorderManager.getConfigHolder().isEnableAutoFocus();
		autoFocusRecording = RecorderManager.getConfigHolder().isEnableAutoFocusRecording();
		registerListeners = autoFocus || autoFocusRecording;
		recordStartPending = false;

		faceHandler = new FaceMessageHandler();//监听人脸
		if (isTextureView) {
			defaultPreviewSize = new int[] { 1280, 720 };
		} else {
			defaultPreviewSize = new int[] { 640, 480 };
		}

		handler = new Handler(this);
		recorder = new Recorder(context, 0, handler);
		faceDetectionHandler = new FaceDetectionHandler(faceHandler);// 人脸回调,接受
		if (this.getCameraCount() > 1) {
			if (RecorderManager.getConfigHolder().isEnableFront()) {
				cameraId = 1;// 使用前置摄像头
			} else {
				cameraId = 0;// 使用后置摄像
			}
		} else {
			cameraId = 0;
		}

	}// end constructor

	protected abstract void prepareRender() throws IOException;

	protected abstract boolean isReady();

	// 预览
	@SuppressWarnings("deprecation")
	public void updateOsdLayout() {
		CameraParameters params = getCameraParams();
		if (getCameraRotation() % 180 != 0) {
			FaceOverlayDrawer.startOverlay(
					getContext(), cameraId, getTotalRotation(),
					params.getPreviewHeight(),
					params.getPreviewWidth());

		} else {
			FaceOverlayDrawer.startOverlay(
					getContext(), cameraId, getTotalRotation(),
					params.getPreviewWidth(),
					params.getPreviewHeight());
		}
	}// end updateOsdLayout

	/**
	 * One shared instance holds the latest faces; each run redraws them into faceBitmap.
	 */
	private class FaceDetectRunnable implements Runnable {
		Camera.Face[] faces;

		public void setFaces(Camera.Face[] faces) {
			this.faces = faces;
		}

		@Override
		public void run() {
			faceBitmap = FaceOverlayDrawer.drawFaces(faces);
		}
	}

	// 更新叠加层及人脸布局
	Runnable overlayRunnable = new Runnable() {

		@Override
		public void run() {
			updateOverlay();
			updateOsdLayout();
		}
	};

	/**
	 * Only asks RecorderManager to update padding; faces are not cleared here.
	 */
	protected Runnable clearFacesRunnable = new Runnable() {

		@Override
		public void run() {
			RecorderManager.updatePadding();
		}
	};

	/**
	 * Starts face detection when run; stopPreview removes it from faceHandler so a pending start
	 * is dropped.
	 */
	Runnable focusRunnable = new Runnable() {

		@Override
		public void run() {
			startFaceDetection(); // 打开人脸检测
		}
	};// end focusRunnable

	/**
	 * The post and removeCallbacks calls resolve to this Handler's own methods, so the face
	 * drawing runs on this handler's looper, and release removes it from here.
	 */
	class FaceMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Faces arrive in msg.obj. Removing the pending runnable before posting keeps at most
			// one draw queued, and it draws the newest faces. Messages are ignored until
			// startFaceDetection has created the runnable.
			case 501:
				Camera.Face[] faces = (Camera.Face[]) msg.obj;
				if (faceDetectRunnable != null) {
					faceDetectRunnable.setFaces(faces);
					removeCallbacks(faceDetectRunnable);
					post(faceDetectRunnable);
				}
			}
			super.handleMessage(msg);
		}// end handleMessage
	}// end FaceMessageHandler

	public void setZoomHandler(ICameraZoomHandler handler) {
		zoomHandler = handler;
	}// end setZoomHandler

	/**
	 * Lazily reads the video config from the config holder and caches it. openCamera,
	 * resetPreviewConfig and release clear the cache so the next call reads it again.
	 */
	protected CameraParameters getCameraParams() {
		if (cameraParams == null) {
			cameraParams = RecorderManager.getConfigHolder().getVideoConfig();
		}
		return cameraParams;
	}

	void resetPreviewConfig() {
		cameraParams = null;
	}

	@TargetApi(9)
	public int getCameraCount() {
		// Reports a single camera when hasFroyo is false, which keeps the constructor on camera 0.
		return (CoreUtils.hasFroyo() ? Camera.getNumberOfCameras() : 1);
	}// end getCameraCount

	/**
	 * Opens the selected camera, configures recorder and preview, lets the subclass prepare
	 * rendering, then hands the camera to the zoom handler. Any exception releases a partly opened
	 * camera and is reported as a broadcast with code -2 instead of being thrown.
	 */
	protected void openCamera() {
		try {
			cameraParams = null;
			if (CoreUtils.hasFroyo()) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open();
			}
			
			configureRecorder();
			prepareRender();

			if (zoomHandler != null) {
				zoomHandler.setMainCamera(camera);
				zoomHandler.initializeZoom();
			}
		} catch (Exception e) {
			if (camera != null)
				camera.release();
			camera = null;
			RecorderManager.sendErrorBroadcast(getContext(), 0,
					new RecorderStateException(
							-2, e
									.getMessage()));// 摄像头无法使用
		}
	}

	/**
	 * configurePreview must run first because it fixes the preview size that becomes the output
	 * size here. Both locals are the same cached object. The frame rate is capped at 30, so 60
	 * becomes 30 and 25 stays 25.
	 */
	protected void configureRecorder() {
		configurePreview();
		configureCameraParameters();

		CameraParameters oldParams;
		CameraParameters newParams;// 预览摄像头参数

		oldParams = this.getCameraParams();
		newParams = this.getCameraParams();

		newParams.setOutputSize(oldParams.getPreviewWidth(),
				oldParams.getPreviewHeight(), true);
		newParams.setFrontCamera(oldParams.isFrontCamera());
		int fps = newParams.getFrameRate();
		newParams.setFrameRate(Math.min(30, fps));// 帧率最多30帧

		recorder.setVideoConfig(newParams);
		recorder.setEnableHW(RecorderManager
				.getConfigHolder().isEnableHW());
		recorder.setAudioConfig(RecorderManager
				.getConfigHolder().getAudioConfig());
		recorder.setRotation(this.getTotalRotation());

	}//end configureRecorder

	// 准备预览->跟手机硬件有关
	protected void configurePreview() {
		CameraParameters procParam = getCameraParams();
		int targetWidth = defaultPreviewSize[0];
		int targetHeight = defaultPreviewSize[1];
		try {

			Camera.Parameters parameters = camera.getParameters();
			parameters.setRecordingHint(RecorderManager.getConfigHolder()
					.isEnableRecordingHint());
			if (RecorderManager.getConfigHolder()
					.isEnableLowPreview()
					|| RecorderManager.isDeviceLowBeautifyEnabled()) {
				Camera.Size ideal = pickPreviewSize(parameters.getSupportedPreviewSizes());

				if (ideal != null) {
					parameters.setPreviewSize(ideal.width, ideal.height);
					cameraParams.setPreviewSize(ideal.width,
							ideal.height);
				} else {
					parameters.setPreviewSize(targetWidth, targetHeight);
					cameraParams.setPreviewSize(targetWidth,
							targetHeight);
				}
			} else {
				// fitPreviewSize changes this Size in place, and the result is then copied into
				// the config and the camera parameters.
				Camera.Size previewSize = camera.new Size(procParam.getPreviewWidth(),
						procParam.getPreviewHeight());
				this.fitPreviewSize(previewSize, parameters
						.getSupportedPreviewSizes());
				procParam.setPreviewSize(previewSize.width,
						previewSize.height);
				parameters.setPreviewSize(cameraParams.getPreviewWidth(),
						cameraParams.getPreviewHeight());
			}

			camera.setParameters(parameters);

		} catch (Exception e) {
			e.printStackTrace();

			ErrorLogger.writeLog(this.toString()
					+ "preparePreview-Exception" + e.getMessage() + "..");
			LogUtil.e("CameraCoderBaseView",
					("preparePreview->" + e.getMessage()) + "..");
			Camera.Size previewSize = camera.new Size(targetWidth, targetHeight);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setRecordingHint(RecorderManager.getConfigHolder()
					.isEnableRecordingHint());
			if (RecorderManager.getConfigHolder()
					.isEnableLowPreview()
					|| RecorderManager.isDeviceLowBeautifyEnabled()) {
				Camera.Size ideal = pickPreviewSize(parameters.getSupportedPreviewSizes());

				if (ideal != null) {
					parameters.setPreviewSize(ideal.width, ideal.height);
					cameraParams.setPreviewSize(ideal.width,
							ideal.height);
				} else {
					this.fitPreviewSize(previewSize, parameters
							.getSupportedPreviewSizes());
					parameters.setPreviewSize(previewSize.width,
							previewSize.height);
					cameraParams.setPreviewSize(previewSize.width,
							previewSize.height);

				}
			} else {
				this.fitPreviewSize(previewSize, parameters
						.getSupportedPreviewSizes());
				parameters.setPreviewSize(previewSize.width,
						previewSize.height);
				cameraParams.setPreviewSize(previewSize.width,
						previewSize.height);
			}

			camera.setParameters(parameters);
		}

		// The front flag comes from CameraInfo.facing when hasFroyo is true; otherwise it is
		// false.
		if (CoreUtils.hasFroyo()) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);

			cameraParams
					.setFrontCamera((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));

		} else {
			cameraParams.setFrontCamera(false);
		}

		setBeautifyEnabled(RecorderManager.getConfigHolder().isEnableBeautify());
		RecorderManager.updatePadding();

	}

	/**
	 * Returns 640x480, or 640x360 when the camera lists 640x360; this method never returns null.
	 */
	private Camera.Size pickPreviewSize(List<Camera.Size> supportedSizes) {

		int supportedSize = supportedSizes.size();

		Camera.Size previewSize = camera.new Size(640, 480);
		for (int i = 0; i < supportedSize; i++) {
			Camera.Size size = supportedSizes.get(i);
			if (size.width == 640 && size.height == 360) {
				previewSize.height = size.height;
				break;
			}
		}

		return previewSize;
	}// end pickPreviewSize

	protected abstract void releaseResources();

	public boolean isFaceDetectStarted() {
		return faceDetectStarted;
	}// end isFaceDetectStarted

	/**
	 * Refreshes the overlay layout on every call but starts detection only once. A failure clears
	 * both flags, and a new FaceDetectRunnable is created on each successful start. The return
	 * value stays true after an earlier success.
	 */
	public boolean startFaceDetection() {
		try {
			if (camera != null) {
				updateOsdLayout(); // 放在配置之后
				if (!faceDetecting) {
					try {
						camera.setFaceDetectionListener(faceDetectionHandler);
						camera.startFaceDetection();
						faceDetecting = true;
						faceDetectStarted = true;
						faceDetectRunnable = new FaceDetectRunnable();
					} catch (Exception e) {
						e.printStackTrace();
						faceDetecting = false;
						faceDetectStarted = false;
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			faceDetecting = false;
			faceDetectStarted = false;
		}
		return faceDetectStarted;
	}

	/**
	 * Stops and detaches the listener only if detection is running. It then calls the
	 * onAudioStopped hook and clears drawn faces, leaves faceDetectStarted unchanged, and always
	 * returns true.
	 */
	protected boolean stopFaceDetection() {
		if (camera != null && faceDetecting && faceDetectStarted) {
			try {
				camera.stopFaceDetection();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			camera.setFaceDetectionListener(null);
		}
		faceDetecting = false;
		onAudioStopped();
		this.clearFaces();

		return true;
	}// end stopFaceDetection

	protected abstract void updatePreview();

	public boolean isFaceDetecting() {
		return faceDetecting;
	}// end isFaceDetecting

	/**
	 * Pass one takes every supported size with the same float aspect whose longer side is at least
	 * the requested one and at most 1280; the last match is written into targetSize. Pass two
	 * prefers an exact match among them. Example: a 640x360 request with 1280x720, 960x540 and
	 * 640x360 supported matches all three, and pass two picks 640x360. If nothing matched, pass
	 * three runs only for a requested width of 640. It takes the first same-aspect size no wider
	 * than the request. Otherwise the result is 640x480.
	 */
	private void fitPreviewSize(Camera.Size targetSize, List<Camera.Size> supportedSizes) {
		boolean matchDestSize = false;
		// targetSize 为预览窗口尺寸，确定预览尺寸
		float aspectRatio = (float) targetSize.width / targetSize.height;// 纵横比
		int requestW = targetSize.width;
		int requestH = targetSize.height;
		int requestMaxSize = Math.max(targetSize.width, targetSize.height);
		final int minSize = 640;
		final int maxSize = 1280;
		int supportedSize = supportedSizes.size();
		List<Camera.Size> validList = new ArrayList<Camera.Size>();
		for (int i = 0; i < supportedSize; i++) {
			Camera.Size size = supportedSizes.get(i);

			float aspectRatio2 = (float) size.width / size.height;
			int maxSize2 = Math.max(size.width, size.height);
			if (aspectRatio2 == aspectRatio && requestMaxSize <= maxSize2
					&& maxSize2 <= maxSize) {
				targetSize.width = size.width;
				targetSize.height = size.height;
				matchDestSize = true;
				validList.add(size);
			}// end if
		}// end for

		if (matchDestSize) {
			int validSize = validList.size();
			for (int i = 0; i < validSize; i++) {
				Camera.Size size = validList
						.get(i);
				if (size.width == requestW && requestH == size.height) {
					targetSize.width = size.width;
					targetSize.height = size.height;
				}// end if
			}// end for
		}// end if

		if (!matchDestSize) {
			for (int i = 0; i < supportedSize; i++) {
				Camera.Size size = supportedSizes.get(i);
				float aspectRatio2 = (float) size.width / size.height;
				if (size.width <= requestW && aspectRatio2 == aspectRatio
						&& targetSize.width == minSize) {
					targetSize.width = size.width;
					targetSize.height = size.height;
					matchDestSize = true;
					break;
				}
			}// end for
		}// end if

		if (!matchDestSize) {
			targetSize.width = minSize;
			targetSize.height = minSize * 3 / 4;
		}// end if
	}// end fitPreviewSize

	/**
	 * Non-null from startAudioRecord until cancelRecord, release, handleMessage or msgAudioFail
	 * stops it and drops the reference.
	 */
	private AudioRecordThread audioThread;// 音频录制

	/**
	 * Reads PCM from the camcorder audio source and forwards each buffer to the recorder while it
	 * records. Use is init, then begin, then stopRecording; a Thread can be started only once, so
	 * each recording needs a new instance.
	 */
	protected class AudioRecordThread extends Thread {

		private AudioRecord audioRecord = null;
		/**
		 * Read by the run loop; cleared by stopRecording or by a read failure inside run.
		 */
		private Boolean runningFlag = false;
		private int bufferSize = 0;
		long frameIndex = 0;

		private void setRunning(Boolean value) {
			synchronized (runningFlag) {
				this.runningFlag = value;
			}
		}

		private boolean isRunning() {
			synchronized (runningFlag) {
				return runningFlag;
			}
		}

		/**
		 * Uses 8-bit PCM when bits per sample is 8, else 16-bit, and mono when one channel is set,
		 * else stereo. The buffer size is the platform minimum for that setup, and run reads up to
		 * that many samples per call.
		 */
		public void init(AudioConfig config) {
			int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			if (config.getBitPerSample() == 8)
				audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
			if (config.getNumChannels() == 1)
				channelConfig = AudioFormat.CHANNEL_IN_MONO;

			bufferSize = AudioRecord.getMinBufferSize(
					config.getInSamplerate(), channelConfig, audioFormat);

			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.CAMCORDER,
					config.getInSamplerate(), channelConfig, audioFormat,
					bufferSize);
		}// end init

		/**
		 * An exception from startRecording is only printed. The flag is set before start so the
		 * loop's first check passes.
		 */
		public void begin() {
			try {
				audioRecord.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setRunning(true);
			start();
		}// end begin

		public void stopRecording() {
			setRunning(false);
			// Blocks until run() has returned, also when its loop had already ended, so the
			// AudioRecord is not stopped or released while run() still uses it.
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (audioRecord != null) {
				// An AudioRecord that failed to initialise cannot be stopped, only released.
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
					audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}// end if
		}

		/**
		 * The first read asks for a single sample so a failed start shows up at once. Only a
		 * failure at frame 0 posts msgAudioFail; a later non-positive read just ends the loop.
		 * Each pass forwards the buffer and the read count to the recorder whenever it reports
		 * recording.
		 */
		@Override
		public void run() {
			int bufferReadSize = 0;
			short[] tempBuffer = new short[bufferSize];
			// Wakes any thread waiting on the AudioRecord once the run loop has started, and again
			// after the loop.
			synchronized (audioRecord) {
				audioRecord.notifyAll();
			}// end synchronized
			frameIndex = 0;
			while (isRunning()) {
				try {
					if (frameIndex == 0) {
						bufferReadSize = audioRecord.read(tempBuffer, 0, 1);
					} else
						bufferReadSize = audioRecord.read(tempBuffer, 0,
								bufferSize);
					if (bufferReadSize <= 0) {
						LogUtil.e("AudioRecordThread", (frameIndex + "")
								+ "Read PCM data failed! result = "
								+ Integer.toString(bufferReadSize));
						setRunning(false);
						if (frameIndex == 0) {
							audioHandler.removeMessages(msgAudioFail);
							audioHandler.obtainMessage(msgAudioFail)
									.sendToTarget();
						}
					}
					// The catch path also advances frameIndex, and ends the loop as msgAudioFail
					// cancels the recording.
					frameIndex++;
				} catch (Exception e) {
					e.printStackTrace();
					setRunning(false);
					frameIndex++;
					ErrorLogger.writeLog(this.toString()
							+ ".exception.audio." + "Read PCM data failed! result = "
									+ Integer.toString(bufferReadSize));
					audioHandler.removeMessages(msgAudioFail);
					audioHandler.obtainMessage(msgAudioFail).sendToTarget();
				}// end catch
				// 压缩
				if (recorder.isRecording()) {
					recorder.audioEncodeAndTransmit(tempBuffer,
							bufferReadSize);
				}

			}// end while

			synchronized (audioRecord) {
				audioRecord.notifyAll();
			}// end synchronized

		}// end run

	}// end AudioRecordThread

	protected abstract void onAudioStopped();

	protected abstract void onPreviewStopped();

	/**
	 * Returns -1 with no recorder, -2 when not recording and -3 when already paused; otherwise it
	 * pauses live output and returns pauseLive's result.
	 */
	public int getRecorderState() {
		if (recorder == null) {
			return -1;
		}
		if (!recorder.isRecording())
			return -2;
		if (recorder.isPaused())
			return -3;
		return recorder.pauseLive();

	}// end getRecorderState

	/**
	 * Returns -1 with no recorder, -2 when not recording and -3 when not paused; otherwise it
	 * resumes live output and returns resumeLive's result.
	 */
	public int getRecordStatus() {
		if (recorder == null)
			return -1;
		if (!recorder.isRecording())
			return -2;
		if (!recorder.isPaused())
			return -3;
		return recorder.resumeLive();
	}// end getRecordStatus

	/**
	 * Set by startRecord and cleared by the msgStart handler once the recorder has started;
	 * stopRecord checks it.
	 */
	private boolean recordStartPending = false;// 记录开始

	/**
	 * The record type is set before any check, so a thrown call still leaves the new type. It
	 * throws -4 while preparing or recording. With type 1 it throws -9 unless the target starts
	 * with "rtmp", and -6 when there is no network. Audio and the recorder start only when
	 * audioRecordEnabled; otherwise the start stays pending.
	 */
	public void startRecord(int sourceType, String outputFile, String filter,
			double filterValue) throws RecorderStateException {
		recorder.setRecordType(sourceType);
		int recordedourchType = recorder.getRecordType();

		if (recorder.isPreparing())
			throw new RecorderStateException(-4, "录制准备中..");
		if (recorder.isRecording())
			throw new RecorderStateException(-4, "录制进行中..");
		if (recordedourchType == 1
				&& (TextUtils.isEmpty(outputFile) || !outputFile
						.startsWith("rtmp"))) {
			throw new RecorderStateException(-9, "直播地址无效!");
		}
		if (!recordingStarted && !canStartRecord()) {
			recordingStarted = false;
		}
		if (recordedourchType == 1
				&& CoreUtils.checkNetworkInfo(getContext()) == 0) {
			throw new RecorderStateException(-6, "无网络连接!");
		}

		recorder.setOutputInfo(outputFile, filter, filterValue);
		recorder.setRotation(this.getTotalRotation());
		recordStartPending = true;
		if (audioRecordEnabled) {
			updatePreview();
			startAudioRecord();
		}// end if
	}// end startRecord

	protected abstract boolean canStartRecord();

	public abstract boolean switchCamera();

	/** 按当前输出配置截图 */
	protected abstract void takePhoto();

	/**
	 * While a start is pending, this calls startAudioRecord, which posts msgStart again, and
	 * prints any error. It then rebuilds the OSD; the recorder is not stopped here.
	 */
	public void stopRecord() {
		if (recordStartPending) {
			try {
				startAudioRecord();
			} catch (RecorderStateException e) {
				e.printStackTrace();
			}
		}// end if
		applyOsd();
	}// end stopRecord

	/**
	 * Does nothing unless audioRecordEnabled. msgStart is posted before the thread is created, so
	 * recorder.startRecord runs later on audioHandler's looper. With a thread already present only
	 * msgStart is posted again. A failure removes msgStart, requests a stop and rethrows with code
	 * -3.
	 */
	private void startAudioRecord() throws RecorderStateException {
		if (audioRecordEnabled) {
			// 通知编码线程开始
			if (recorder != null) {
				recorder.setCanceled(false);
				recorder.setPreparing(true);
			}
			if (RecorderManager.getConfigHolder().getAudioConfig() != null
					&& audioThread == null) {
				try {
					if (recorder != null)
						recorder.setPreparing(true);

					// Removing first keeps only one msgStart queued.
					audioHandler.removeMessages(msgStart);
					audioHandler.obtainMessage(msgStart).sendToTarget();
					audioThread = new AudioRecordThread();
					audioThread.init(RecorderManager.getConfigHolder()
							.getAudioConfig());
					audioThread.begin();// 开始录制。
				} catch (Exception e) {
					audioHandler.removeMessages(msgStart);
					recorder.requestStop(true);
					audioThread = null;
					if (recorder != null)
						recorder.setPreparing(false);
					throw new RecorderStateException(
							-3,
							"Audio recorder start failed!！", e);
				}
			} else {
				audioHandler.removeMessages(msgStart);
				audioHandler.obtainMessage(msgStart).sendToTarget();
			}// end if
		}// end if

	}// end startAudioRecord

	/**
	 * Returns the front-camera flag; configureCameraParameters uses it to decide on spot metering.
	 */
	public boolean isSizeSwapped() {
		cameraParams = getCameraParams();
		return cameraParams.isFrontCamera();
	}// end isSizeSwapped

	/**
	 * Ignored while recording or when the value is unchanged; otherwise the OSD is laid out for
	 * the new angle.
	 */
	public void setOrientation(int orientation) {
		if (!recorder.isRecording() && this.orientation != orientation) {
			this.orientation = orientation;

			if (osdBuilder != null)
				osdBuilder.layoutOsd(this.orientation, osdView);
		}
	}// end setOrientation

	public int getDisplayRotationOffset() {
		// Adding 0 and taking the value mod 360 leaves the camera rotation unchanged.
		return (getCameraRotation() + 0) % 360;
	}// end getDisplayRotationOffset

	/**
	 * Example: orientation 90 with a camera rotation of 270 gives 360 % 360 = 0.
	 */
	public int getTotalRotation() {
		return (this.orientation + getCameraRotation()) % 360;
	}// end getTotalRotation

	/**
	 * Stops the audio thread first, which joins it, then marks the recorder canceled. Only an
	 * active recording clears the camera buffer and requests a stop; otherwise it returns false.
	 */
	public boolean cancelRecord() {
		boolean ret = false;
		if (audioThread != null) {
			audioThread.stopRecording();
			audioThread = null;
		}// end if
		recorder.setCanceled(true);
		if (recorder.isRecording()) {
			if (camera != null) {
				camera.addCallbackBuffer(null);
			}// end if
			recordingStarted = false;
			ret = recorder.requestStop(true);
		}// end if
		return ret;
	}// end cancelRecord

	/**
	 * True even with no zoom handler; false only when setZoomState throws.
	 */
	protected boolean resetZoom() {
		boolean ret = false;
		try {
			if (zoomHandler != null) {
				zoomHandler.setZoomState(0);
			}// end if
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}// end resetZoom

	protected abstract void onRelease();

	/**
	 * Reads the parameters, adjusts them, and writes them back in one setParameters call. Auto
	 * focus is preferred over continuous-video, the preview frame range is sought with a top of
	 * 30000, that is 30 fps in the API's thousandths, and stabilization is turned on when
	 * advertised. Any exception is logged and the result is false.
	 */
	@SuppressLint("NewApi")
	protected boolean configureCameraParameters() {
		boolean setSuccess = false;
		if (camera == null) {
			LogUtil.i("CameraCoderBaseView", "The Camera is closed the time!");
		} else {
			try {
				Camera.Parameters params = camera.getParameters();
				params.set("max-num-detected-faces-hw", 2);

				setPreviewFps(params, 30000);

				params.setRecordingHint(RecorderManager.getConfigHolder()
						.isEnableRecordingHint());

				List<String> focusModes = params.getSupportedFocusModes();
				if (isSupported("auto", focusModes)) {
					params.setFocusMode("auto");
				} else if (isSupported("continuous-video", focusModes)) {
					params.setFocusMode("continuous-video");
				}

				params.setWhiteBalance("auto");

				// Spot metering is requested only for the front camera and only when the
				// advertised exposure values contain it.
				if (this.isSizeSwapped()) {
					String meterMode = params.get("auto-exposure-values");
					if (meterMode != null
							&& meterMode.indexOf("spot-metering") >= 0) {
						// Meter at the preview center
						params.set("auto-exposure", "spot-metering");
					}
				}// end if

				if (params.isZoomSupported() && zoomHandler != null) {
					params.setZoom(zoomHandler.getZoomValue());
				}
				List<String> effects = params.getSupportedColorEffects();
				if (isSupported(colorEffect, effects)) {
					params.setColorEffect(colorEffect);
				}

				// Reapplies the stored flash flag, so a torch set before opening takes effect
				// here.
				String flashMode = this.flashOn ? "torch" : "off";
				params.setFlashMode(flashMode);

				params.set("max-num-detected-faces-hw", 2);

				String vss = "video-stabilization-supported";
				String support = params.get(vss);

				if (support != null && "true".equals(support)) {
					String vsMode = "video-stabilization";
					params.set(vsMode, "true");// 打开电子防抖
				}

				camera.setParameters(params);
				camera.getParameters();

				setSuccess = true;
			} catch (Exception err3) {
				String errMessage = "setCameraParameters->"
						+ err3.getMessage() + "..";
				ErrorLogger.writeLog(errMessage);
			}
		}

		return setSuccess;
	}// end configureCameraParameters

	/**
	 * Applies a range whose top equals fps and whose bottom is no higher than the first range's
	 * bottom or the last applied one. Ranges 15000-15000, 15000-30000 and 30000-30000 result in
	 * 15000-30000. Nothing is set when no range tops at fps. The argument is returned unchanged.
	 */
	private int setPreviewFps(Camera.Parameters params, int fps) {
		int tempFps = -1;
		List<int[]> supportedPreviewFpsRanges = params
				.getSupportedPreviewFpsRange();
		for (int[] range : supportedPreviewFpsRanges) {
			if (tempFps == -1) {
				tempFps = range[0];
			}
			if (range[0] <= tempFps && range[1] == fps) {
				tempFps = range[0];
				params.setPreviewFpsRange(range[0], range[1]);
			}
		}
		return fps;
	}// end setPreviewFps

	/**
	 * The flag is stored even without a camera, for configureCameraParameters to apply later. The
	 * mode is set only when torch is listed as supported. The result is always true.
	 */
	public boolean setFlashOn(boolean on) {
		flashOn = on;
		Camera cameraInstance = camera;
		try {
			if (cameraInstance != null) {
				Camera.Parameters params = camera.getParameters();

				String newMode = "off";
				if (isSupported("torch", params.getSupportedFlashModes())) {
					newMode = this.flashOn ? "torch" : "off";
					params.setFlashMode(newMode);
					camera.setParameters(params);
				}

			}
		} catch (Exception err5) {
			LogUtil.e("CameraCoderBaseView",
					("setFlashMode->" + err5.getMessage()) + "..");
			err5.printStackTrace();
		}

		return true;
	}// end setFlashOn

	public boolean isFlashOn() {
		return flashOn;
	}// end isFlashOn

	/**
	 * A null list counts as unsupported.
	 */
	private boolean isSupported(String testValue, List<String> allValues) {
		if (allValues != null && allValues.indexOf(testValue) >= 0) {
			return true;
		} else {
			return false;
		}
	}// end isSupported

	public abstract List<String> getSupportedPreviewModes();

	/**
	 * The effect is stored for later opens. setParameters is called even when the effect is
	 * unsupported, sending the parameters back unchanged.
	 */
	public void setColorEffect(String effect) {
		this.colorEffect = effect;
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();

				List<String> effects = params.getSupportedColorEffects();
				if (isSupported(colorEffect, effects)) {
					LogUtil.i("CameraCoderBaseView", "setColorEffect:"
							+ colorEffect);
					params.setColorEffect(colorEffect);
				}
				camera.setParameters(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}// end setColorEffect

	public void focusCenter() {
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		focusAt(centerX, centerY);
	}// end focusCenter

	/**
	 * Points on or beyond an edge are replaced by the center, so x = 0 on a 1080-wide view becomes
	 * 540. The focus call is posted to the view's thread.
	 */
	public void focusAt(int x, int y) {
		if (x <= 0 || x >= getWidth() || y <= 0 || y >= getHeight()) {
			// 检查是否点击范围越界，若在界外则定位定位点为中心
			x = getWidth() / 2;
			y = getHeight() / 2;
		}
		final int finalX = x;
		final int finalY = y;
		post(new Runnable() {
			public void run() {
				focusAtPoint((float) finalX, (float) finalY);
			}
		});
	}// end focusAt

	/**
	 * The coordinates are not used. Only the rear camera is focused, and only when its focus mode
	 * equals FLASH_MODE_AUTO, whose string "auto" is the same as the auto focus mode. That case
	 * returns early; every other case clears focusLocked.
	 */
	protected void focusAtPoint(float x, float y) {
		if (camera != null) {
			if (!cameraParams.isFrontCamera()) {
				try {
					Camera.Parameters cameraParam = camera.getParameters();
					if (cameraParam.getFocusMode().equals(
							Camera.Parameters.FLASH_MODE_AUTO)) {
						camera.autoFocus(new Camera.AutoFocusCallback() {
							public void onAutoFocus(boolean success,
									Camera camera) {
							}
						});
						return;
					}
				} catch (Exception err) {
				}
			}
			outputConfig.focusLocked = false;
		}// end if
	}// end focusAtPoint

	/**
	 * Also keeps the flag for isAudioMuted, unlike setRecorderMute.
	 */
	public void setMuted(boolean value) {
		audioMuted = value;
		recorder.setAudioMute(value);
	}// end setMuted

	public void setRecorderMute(boolean value) {
		recorder.setAudioMute(value);
	}

	/**
	 * The audio thread is stopped, which joins it, before the recorder is released, so no buffer
	 * reaches a released recorder. Then come the subclass resources, the face runnable, child
	 * views, the cached parameters, the OSD, DisplayStateHelper and the orientation listener.
	 */
	public void release() {
		if (audioThread != null) {
			audioThread.stopRecording();
			audioThread = null;
		}
		if (recorder != null) {
			recorder.release();
		}

		releaseResources();
		if (faceDetectRunnable != null && faceHandler != null) {
			faceHandler.removeCallbacks(faceDetectRunnable);
			faceDetectRunnable = null;
		}
		removeAllViews();
		cameraParams = null;
		removeOsd();
		DisplayStateHelper.getInstance(getContext()).release();

		if (orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}
		LogUtil.i("recycle", this.toString());
	}// end release

	private boolean osdEnabled = false;

	public void setOsdEnabled(boolean isEnabled) {
		osdEnabled = isEnabled;
		if (osdEnabled) {
			applyOsd();
		} else
			removeOsd();
	}// end setOsdEnabled

	/**
	 * Any current OSD is removed first. A builder from createOsdBuilder is owned and cleaned up by
	 * removeOsd; otherwise the registered builder is used and kept. A new OsdUpdater is posted to
	 * start the refresh loop.
	 */
	void applyOsd() {
		removeOsd();

		osdBuilder = RecorderManager
				.createOsdBuilder(getContext());
		if (osdBuilder != null) {
			usingDefaultOsd = true;
		} else {
			usingDefaultOsd = false;
			osdBuilder = RecorderManager
					.getRegisteredOsd();
		}
		if (osdBuilder != null) {
			osdBuilder.setKeepAspect(isTextureView);
			osdView = osdBuilder
					.addOsd(this, isRotated(), orientation);
			osdUpdater = new OsdUpdater();

			osdBuilder.postRunnable(osdUpdater);// 屏幕动态变化
		}
	}// end applyOsd

	/**
	 * Only an owned builder is cleaned up and dropped. The flag is reset afterwards, and the
	 * recorder's overlay is cleared by passing null at -1, -1.
	 */
	void removeOsd() {
		if (osdBuilder != null) {
			osdBuilder.removeOsd(osdView, this, osdUpdater);
			if (usingDefaultOsd) {
				osdView = null;
				osdBuilder.cleanUp();
				osdBuilder = null;
			}
		}
		usingDefaultOsd = true;
		if (recorder != null) {
			recorder.updateOSD(null, -1, -1);
		}
	}// end removeOsd

	/**
	 * Cancels a pending face-detection start, stops detection, detaches preview callbacks and
	 * releases the camera; openCamera must run again before the next preview.
	 */
	public void stopPreview() {
		if (faceHandler != null) {
			faceHandler.removeCallbacks(focusRunnable);
		}
		if (camera != null) {
			stopFaceDetection();
			camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
		faceDetecting = false;
	}// end stopPreview

	/**
	 * Recorder callback: code 1 stops an audio thread that is left over while the recorder is not
	 * recording. Other codes return false, so they count as unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// 就绪可以录制
			if (!recorder.isRecording() && audioThread != null) {
				audioThread.stopRecording();
				audioThread = null;
			}
		}// end if
		else {
			return false;
		}
		return true;
	}// end handleMessage


	/**
	 * Example: a rear sensor at 90 with the screen at 0 gives 90. A front sensor at 270 with the
	 * screen at 0 gives 270, which the mirror step turns into 90.
	 */
	int getCameraRotation() {
		@SuppressWarnings("deprecation")
		int rotation = getScreenRotation(getContext());
		return computeDisplayRotation(rotation, cameraId);
	}// end getCameraRotation

	//兼容
	public int getDisplayOrientation() {
		return getCameraRotation();
	}// end getDisplayOrientation

	@SuppressWarnings("deprecation")
	int getScreenRotation(Context ctxt) {
		// "window" is the window service name, used to read the default display's rotation.
		WindowManager wm = (WindowManager) ctxt.getSystemService("window");

		switch (wm.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}

		return 0;
	}// end getScreenRotation

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static int computeDisplayRotation(int screenRotation, int cameraId) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		// Compute the rotation angle.
		int rotation = 0;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (cameraInfo.orientation + screenRotation) % 360;
			rotation = (360 - rotation) % 360; // compensate for mirror
		} else {
			rotation = (cameraInfo.orientation - screenRotation + 360) % 360;
		}

		return rotation;
	}// end computeDisplayRotation

	public String getOutputPath() {
		synchronized (this) {
			return outputConfig.outputPath;
		}
	}// end getOutputPath

	public void setOutputPath(String jpegPath) {
		// A null or empty path is replaced by a generated jpg path from RecorderUtils.
		if (TextUtils.isEmpty(jpegPath)) {
			outputConfig.outputPath = RecorderUtils
					.createPath("jpg");
		} else {
			outputConfig.outputPath = jpegPath;
		}
	}// end setOutputPath

	public void setOutputConfig(int outputWidth, int outputHeight, int quality,
			boolean useHwAccel) {
		outputConfig.width = outputWidth;
		outputConfig.height = outputHeight;
		outputConfig.quality = quality;
		outputConfig.hwAccel = useHwAccel;
	}// end setOutputConfig

	public boolean isFocusLocked() {
		return outputConfig.focusLocked;
	}// end isFocusLocked

	public void setFocusLocked(boolean on) {
		outputConfig.focusLocked = on;
	}// end setFocusLocked

	public boolean isMirrored() {
		return outputConfig.mirror;
	}// end isMirrored

	public void setMirrored(boolean on) {
		outputConfig.mirror = on;
	}// end setMirrored

	public boolean isPreviewFlipped() {
		// Returns OutputConfig's paused flag, read under its lock.
		return outputConfig.isPaused();
	}// end isPreviewFlipped

	protected boolean isAudioMuted() {
		return audioMuted;
	}// end isAudioMuted

	public void setMixAudio(boolean value) {
		if(recorder != null){
			recorder.enableMixAudio(value);	
		}
	}

	public void setBeautyLevel(int level) {
		// The level goes to RecorderManager, not to this view's recorder, and only while a
		// recorder exists.
		if(recorder != null){
			RecorderManager.setBeautifyLevel(level);	
		}
	}//end setBeautyLevel
	
	public void bindPlayers() {
		RdMediaPlayer[] players = RecorderManager.getMediaPlayers();
		if (players != null && recorder != null) {
			recorder.onBind(players);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Stops the listeners without dropping them, so onWindowVisibilityChanged can enable them
	 * again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (registerListeners) {
			DisplayStateHelper.getInstance(getContext()).stop();
			DisplayStateHelper.getInstance(getContext()).setListener(null);
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}// end onDetachedFromWindow

	/**
	 * On a shake, autofocus runs when live and autoFocusRecording is set, or when not live and
	 * autoFocus is set.
	 */
	private DisplayStateHelper.DisplayStateCallback orientationCallback = new DisplayStateHelper.DisplayStateCallback() {

		@Override
		public void onShake() {
			if (RecorderManager.isLiving()) {
				if (autoFocusRecording) {
					RecorderManager.cameraAutoFocus();
				}
			} else {
				if (autoFocus) {
					RecorderManager.cameraAutoFocus();
				}
			}
		}// end onChanged
	};// end

	/**
	 * Starts the orientation listener and the shake helper when the window becomes visible, and
	 * stops both otherwise.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			if (orientationListener != null) {
				orientationListener.enable();
			}
			if (registerListeners) {

				DisplayStateHelper.getInstance(getContext()).setListener(
						orientationCallback);
				DisplayStateHelper
						.getInstance(getContext()).start();
			}
		} else {
			if (orientationListener != null) {
				orientationListener.disable();
			}
			if (registerListeners) {
				DisplayStateHelper.getInstance(getContext()).setListener(null);
				DisplayStateHelper
						.getInstance(getContext()).stop();
			}
		}

	}
	
	/**
	 * Last screen rotation stored by the orientation listener; 0 until it first sees a change.
	 */
	public int getDisplayRotation() {
		return displayRotation;
	}//end getDisplayRotation
}
