/*
 * Shows the camera preview on a child SurfaceView and passes each NV21 preview frame, through one
 * reused callback buffer, to the recorder while recording, or to a background FrameSaver that
 * writes a rotated, scaled JPEG. Surface creation and configuration changes post startPreviewTask,
 * which opens the camera through reopenCamera. In reopenCamera, configurePreview sizes the buffer,
 * prepareRender attaches the surface and starts preview, and then camera parameters and zoom are
 * applied. surfaceDestroyed and releaseResources stop preview and audio and release the recorder.
 * FrameSaver and the preview callback share frameBuffer, outputConfig and frameSaver, locking on
 * the view instance around most of that access.
 */
package com.rd.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rd.lib.utils.BitmapUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.CameraParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

class CameraCoderView extends CameraCoderBaseView implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * 日志输出
	 */
	private final String LOG_TAG = "CameraCoderView";

	/**
	 * 预览的SurfaceHolder
	 */
	private SurfaceHolder surfaceHolder;

	/**
	 * 预览回调缓冲区
	 */
	private byte[] callbackBuffer;

	private SurfaceView surfaceView;

	private int pendingStart = 0;
	/**
	 * Posted with a delay from surfaceCreated and onConfigurationChanged, and removed in
	 * surfaceDestroyed so a camera is not reopened after the surface is gone.
	 */
	private Runnable startPreviewTask = new Runnable() {

		@Override
		public void run() {
			audioRecordEnabled = true;
			reopenCamera();
			setRecorderMute(isAudioMuted());// 跟随音频设置
		}
	};

	/**
	 *@param context
	 */
	public CameraCoderView(Context context) {
		super(context);
		audioRecordEnabled = true;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		surfaceView = new SurfaceView(getContext());
		addView(surfaceView, params);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void startView() {
	}

	@Override
	public void setCustomData(ICustomData iCustomData) {
		this.customData = iCustomData;
	}
	
	@Override
	protected void prepareRender() throws IOException {
		surfaceHolder = surfaceView.getHolder();
		if (camera != null) {
			camera.setPreviewDisplay(surfaceHolder);
			// The buffer is queued before the buffered callback is set, so the first frame already
			// has somewhere to land.
			camera.addCallbackBuffer(callbackBuffer);
			camera.setPreviewCallbackWithBuffer(this);
			defaultRotation = getDisplayRotation();
			camera.setDisplayOrientation(defaultRotation);
			camera.startPreview();
			previewing = true;

			// switchCamera sets recordingEnabled before reopening, so the "preview opened" notice
			// is sent only for a fresh open; reopenCamera's finally block clears the flag again
			// afterwards.
			if (!recordingEnabled) {
				RecorderManager.notifyPrepared(1, "打开预览成功");
			}
		}
	}

	@Override
	protected void onRelease() {
		if (camera != null) {
			defaultRotation = getDisplayRotation();
			camera.setDisplayOrientation(defaultRotation);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		postDelayed(startPreviewTask, 50);
	}
	


	@Override
	protected void configurePreview() {
		super.configurePreview();
		CameraParameters parameters = getCameraParams();
		if (parameters != null) {
			int nMaxHeight = parameters.getPreviewHeight();
			int nMaxWidth = parameters.getPreviewWidth();
			// NV21 uses 12 bits per pixel, so 640x480 needs 640*480*1.5 = 460800 bytes.
			callbackBuffer = new byte[(int) (nMaxWidth * nMaxHeight * 1.5)];
			updatePreview();
		}
	}

	/**
	 * 切换到下一个摄像头
	 * 
	 * @return true,切换成功,反之失败
	 */
	@Override
	public boolean switchCamera() {
		// Suppresses the prepared notice in prepareRender during the reopen; reopenCamera resets
		// it in its finally block.
		recordingEnabled = true;
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			camera.setPreviewCallbackWithBuffer(null);
			camera.release();
			camera = null;
		}
		previewing = false;
		int count = getCameraCount();
		// Cycles through the cameras, e.g. with 2 cameras id 1 wraps to 0.
		cameraId = (cameraId + 1) % count;
		return reopenCamera();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			try {
				updatePreview();
			} catch (Exception e) {
				LogUtil.i(LOG_TAG,e.getMessage());
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected boolean canStartRecord() {
		try {
			configureCameraParameters();
			camera.addCallbackBuffer(callbackBuffer);
			camera.setPreviewCallbackWithBuffer(this);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(LOG_TAG, "doStartVideoRecord error!");
			return false;
		}
	}

	/**
	 * 当前index的摄像头
	 * 
	 * @return true,打开成功,反之为失败
	 */
	private boolean reopenCamera() {
		try {
			if (Build.VERSION.SDK_INT > 8) {
				camera = Camera.open(cameraId);
 
			} else {
				camera = Camera.open();
			}

			if (camera == null) {
				return false;
			}
			configurePreview();
			recorder.setRotation(getTotalRotation());
			recorder.setVideoConfig(getCameraParams());

			prepareRender();
			configureCameraParameters();

			if (zoomHandler != null) {
				zoomHandler.setMainCamera(camera);
				zoomHandler.initializeZoom();
			}
			invalidate();

			if (recordingStarted) {
				stopRecord();
			}

			updatePreview();

		} catch (Exception e) {
			return false;
		} finally {
			recordingEnabled = false;
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.e("xxxxxxx" + toString(),"surfaceCreated");
		postDelayed(startPreviewTask, 100);
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 1 is consumed here after the base class has handled it; every other message is
		// reported as unhandled.
		if (msg.what == 1) {
			return true;
		}

		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		CameraParameters cameraParameters = getCameraParams();
		LogUtil.e(toString(), cameraParameters.getPreviewHeight() + "*" + cameraParameters.getPreviewWidth() + "surfaceChanged" + width + "*" + height + "---" + getWidth() + "*" + getHeight());
		// Pins the surface buffer to the view's own size, whatever size the callback reports.
		holder.setFixedSize(getWidth(), getHeight());
		updateOsdLayout();
		startView();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		audioRecordEnabled = false;
		removeCallbacks(startPreviewTask);
		removeCallbacks(startPreviewTask);
		stopPreview();
		// The recorder is released only if it is not recording at that moment.
		if (!recorder.isRecording()) {
			recorder.release();
		}
		LogUtil.e("surfaceDestroyed" + toString(),"surfaceDestroyed222");
	}

	@Override
	protected void releaseResources() {
		audioRecordEnabled = false;
		// Stop previewing and release the renderer
		stopPreview();
		recorder.release();
		Log.e("forceDestoryView----", toString());
	}

	// ///////////////////////////////////////////////////////////////////////
	// PreviewCallback Interface
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * 相机预览帧的回调函数
	 * 
	 * @param readedBuffer
	 * @param camera
	 */
	@Override
	public void onPreviewFrame(byte[] readedBuffer, Camera camera) {
		if (this.camera == null) {
			// 相机已释放时直接返回
			return;
		}
		if (recordingStarted) {
			if (recorder.isRecording()) {
				feedRenderer(readedBuffer);
			}
		}
		if (isMirrored()) {
			startFrameSave(readedBuffer);
		}
		// With buffered callbacks the camera only fills queued buffers, so without this re-queue
		// no further frames would arrive.
		this.camera.addCallbackBuffer(callbackBuffer);
	}
	
	private void feedRenderer(byte[] bytes) {
		recorder.onPreviewFrame(bytes);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Get Camera Info / Parameters / Effects
	// ///////////////////////////////////////////////////////////////////////
	@Override
	public List<String> getSupportedPreviewModes() {
		List<String> sFilters = null;
		try {
			Camera.Parameters cp = camera.getParameters();
			if (cp != null) {
				sFilters = cp.getSupportedColorEffects();
			}
		} catch (Exception e) {
		}
		return sFilters;
	}
	

	// ///////////////////////////////////////////////////////////////////////
	// Other
	// ///////////////////////////////////////////////////////////////////////
	@Override
	public void release() {
		super.release();
		frameBuffer = null;
		surfaceHolder = null;
		surfaceView = null;
	}

	/**
	 * Copy of the last frame taken for saving, grown on demand and reused between saves; guarded
	 * by the view's lock.
	 */
	protected ByteBuffer frameBuffer;

	private class FrameSaver extends Thread {
		/**
		 * Copies the frame synchronously on the camera callback thread, so the camera can reuse
		 * its buffer while run() works on the copy.
		 */
		public FrameSaver(byte[] buffer) {
			synchronized (CameraCoderView.this) {
				if (frameBuffer == null) {
					frameBuffer = ByteBuffer.allocate(buffer.length);
				}
				if (frameBuffer.capacity() < buffer.length) {
					frameBuffer = ByteBuffer.allocate(buffer.length);
				}
				((Buffer) frameBuffer).rewind();
				frameBuffer.put(buffer);
			}
		}

		/**
		 * Pauses outputConfig for the whole save, so startFrameSave does not start another saver
		 * meanwhile. Every exit path unpauses, clears frameSaver, and, on the normal path, calls
		 * setMirrored(false) so frames stop going to startFrameSave.
		 */
		@Override
		public void run() {
			outputConfig.setPaused(true);
			Camera.Size previewSize = null;
			try {
				if (camera == null) {
					outputConfig.setPaused(false);
					frameSaver = null;
					return;
				}
				previewSize = camera.getParameters().getPreviewSize();
			} catch (Exception e) {
				outputConfig.setPaused(false);
				frameSaver = null;
				return;
			}
			synchronized (CameraCoderView.this) {
				if (previewSize != null && frameBuffer != null) {
					try {
						saveFrame(previewSize);
					} catch (Exception e) {
						synchronized (CameraCoderView.this) {
							if (outputConfig.focusLocked) {
								Intent result = RecorderMessageReceiver.createScreenShotIntent(-1, null);
								getContext().sendBroadcast(result);
								outputConfig.focusLocked = false;
							}
						}
					}
				}
			}
			outputConfig.setPaused(false);
			frameSaver = null;
			synchronized (CameraCoderView.this) {
				setMirrored(false);
			}
			System.gc();
		}

		/**
		 * Converts the NV21 copy to JPEG at quality of at least 80, decodes it, mirrors it for the
		 * front camera and rotates it, then scales it and writes it to getOutputPath() at
		 * outputConfig.quality.
		 */
		private void saveFrame(Camera.Size previewSize) throws IOException, Exception {
			String jpegPath;
			YuvImage yuv = new YuvImage(frameBuffer.array(), ImageFormat.NV21, previewSize.width,
					previewSize.height, null);

			if (yuv != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				yuv.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), Math.max(80, outputConfig.quality), stream);
				Bitmap orgin = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
				stream.close();
				int width = orgin.getWidth();
				int height = orgin.getHeight();
				Matrix matrix = new Matrix();
				if (getCameraParams().isFrontCamera()) {
					matrix.postScale(-1, 1);
				}
				if (defaultRotation == 90) {
					matrix.postRotate(90);
				} else {
					// Undoes the display rotation: 270 gives 90, 180 gives 180, 0 gives no
					// rotation.
					int totalRotation = (360 - defaultRotation) % 360;
					if (totalRotation != 0) {
						matrix.postRotate(totalRotation);
					}
				}
				Bitmap roatte = Bitmap.createBitmap(orgin, 0, 0, width, height, matrix, true);
				double originRatio = roatte.getWidth() / (roatte.getHeight() + 0.0d);
				double outRatio = outputConfig.width / (outputConfig.height + 0.0d);
				Bitmap result = roatte;

				// Scales to cover the requested size while keeping aspect ratio; e.g. ratio 1.78
				// into 400x400 gives 711x400. With no output size set, the rotated bitmap is used as-is.
				if (outputConfig.height > 0 && outputConfig.width > 0) {
					if (originRatio == outRatio) {
						result = BitmapUtils.getScaleBitmap(roatte, outputConfig.width, outputConfig.height);
					} else if (originRatio > outRatio) {
						result = BitmapUtils.getScaleBitmap(roatte, (int) (originRatio * outputConfig.height), outputConfig.height);
					} else {
						result = BitmapUtils.getScaleBitmap(roatte, outputConfig.width, (int) (outputConfig.width / originRatio));
					}
				}
				jpegPath = getOutputPath();
				BitmapUtils.saveBitmapToFile(result, outputConfig.quality, jpegPath);
				if (!roatte.isRecycled()) {
					roatte.recycle();
				}

				if (!result.isRecycled()) {
					result.recycle();
				}
				if (!orgin.isRecycled()) {
					orgin.recycle();
				}

				// Output size and quality go back to their defaults after each save, so a custom
				// size applies to one photo only; a success broadcast then carries the JPEG path.
				synchronized (CameraCoderView.this) {
					// Reset manual output width and height to zero
					outputConfig.width = 0;
					outputConfig.height = 0;
					outputConfig.quality = 80;

					// Response JPEG file path
					if (outputConfig.focusLocked) {
						Intent result1 = RecorderMessageReceiver.createScreenShotIntent(1, jpegPath);
						getContext().sendBroadcast(result1);
						outputConfig.focusLocked = false;
					}
				}
			}

		}
	}
	
	@Override
	protected void setBeautifyEnabled(boolean flipped) {
	}

	/**
	 * One saver is built per capture from the first frame; it starts right away unless output is
	 * paused, in which case takePhoto can start it later.
	 */
	private void startFrameSave(byte[] readedBuffer) {
		if (frameSaver == null) {
			frameSaver = new FrameSaver(readedBuffer);
		}
		if (!outputConfig.isPaused()) {
			// The NEW check keeps start() from being called on a saver that is already running.
			if (frameSaver != null && frameSaver.getState() == Thread.State.NEW) {
				frameSaver.start();
			}
		}
	}

	@Override
	protected void takePhoto() {
		// Starts a saver that startFrameSave built but left unstarted.
		if (isMirrored() && !isPreviewFlipped() && frameSaver != null) {
			frameSaver.start();
		}
	}

	@Override
	protected int[] getPreviewSize2() {
		CameraParameters cameraParameters = getCameraParams();
		int[] result = new int[2];
		int rotation = getDisplayRotation();
		// At display rotation 90 or 270 the width comes first; at 0 or 180 width and height are
		// swapped.
		if (rotation % 180 != 0) {
			// 横屏
			result[0] = cameraParameters.getWidth();
			result[1] = cameraParameters.getHeight();
		} else {
			// 竖屏
			result[0] = cameraParameters.getHeight();
			result[1] = cameraParameters.getWidth();
		}
		return result;
	}

	@Override
	protected void onAudioStopped() {
	}

	// 预览停止时无需额外处理,帧回调随相机一起撤掉
	@Override
	protected void onPreviewStopped() {
	}

	@Override
	protected boolean isReady() {
		// Both a surface holder (set in prepareRender) and an open camera are required.
		return surfaceHolder != null && camera != null;
	}

	@Override
	protected void updatePreview() {
		Log.e("CameraCoderView","setNewConfig------------------------>");
	}

	private FrameSaver frameSaver = null;
}
