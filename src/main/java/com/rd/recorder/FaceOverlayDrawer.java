/*
 * Draws a sticker overlay on the first detected camera face. All state is static and set up by
 * startOverlay, which builds a matrix mapping camera face coordinates to preview pixels. drawFaces
 * returns a half-size transparent bitmap with the sticker drawn by RecordTicker, or null. release
 * drops the matrix, so drawFaces returns null until startOverlay is called again. clearFaces
 * empties the face cache through the handler, and a new frame with faces cancels a pending clear.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;

class FaceOverlayDrawer {

	private static Matrix faceMatrix = null;
	private static RectF faceRect = null;
	private static int previewHeight, previewWidth, backgroundColor, cameraFacing;
	private static boolean mirrored = false;
	private static Camera.Face[] lastFaces;
	private static Paint strokePaint, bitmapPaint = null;
	private static boolean running = false, enabled = true;
	private static RecordTicker ticker;
	private static Handler handler = new Handler();
	/**
	 * Forgets the cached faces; queued by clearFaces and removed again when drawFaces receives
	 * faces.
	 */
	private static Runnable clearFacesTask = new Runnable() {

		@Override
		public void run() {
			lastFaces = null;
		}
	};

	/**
	 * 显示指定字符
	 */
	static void showText(String str) {
		if (ticker != null) {
			ticker.stop();
			ticker.setSource(str);
		}
	}

	/**
	 * 初始化参数
	 * 
	 * @param context
	 */
	static void startOverlay(Context context, int cameraFacing, int orientation, int previewWidth, int previewHeight) {
		setEnabled(true);
		if (ticker == null) {
			ticker = new RecordTicker(context);
		}
		FaceOverlayDrawer.previewWidth = previewWidth;
		FaceOverlayDrawer.previewHeight = previewHeight;
		initPaint();
		backgroundColor = context.getResources().getColor(android.R.color.transparent);
		FaceOverlayDrawer.cameraFacing = cameraFacing;
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mirrored = false;
		} else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			mirrored = true;
		}
		faceMatrix = new Matrix();
		faceRect = new RectF();
		setupMatrix(faceMatrix, mirrored, orientation, previewWidth, previewHeight);
	}

	/**
	 * 释放绘制相关资源
	 */
	static void release() {
		running = false;
		if (ticker != null) {
			ticker.stop();
			ticker = null;
		}
		if (strokePaint != null) {
			strokePaint.reset();
			strokePaint = null;
		}
		if (faceMatrix != null) {
			faceMatrix = null;
		}
		if (faceRect != null) {
			faceRect = null;
		}
		if (lastFaces != null) {
			lastFaces = null;
		}
		if (bitmapPaint != null) {
			bitmapPaint = null;
		}
	}

	/**
	 * 更换人脸贴图资源目录,null 时停止贴图
	 */
	static void setFlashPath(String path) {
		if (ticker != null) {
			ticker.stop();
			if (path != null) {
				ticker.setSource(path);
			}
		}
	}

	static void clearFaces() {
		handler.post(clearFacesTask);
	}

	/**
	 * 是否允许绘制
	 * 
	 * @param en
	 */
	static void setEnabled(boolean en) {
		if (enabled != en) {
			enabled = en;
		}
	}

	/**
	 * 绘制图片
	 * 
	 * @return
	 */
	static Bitmap drawFaces(Camera.Face[] faces) {
		// Returns null when drawing is disabled, when startOverlay has not run or release has run,
		// when there are no faces, or when the eye line tilts more than 30 degrees. The ticker
		// must be ready; faces without eyes or mouth get the sticker at the face centre with no
		// rotation.
		Bitmap result = null;
		if (enabled && faceMatrix != null) {
			boolean hasFace = faces != null && faces.length >= 1;
			if (hasFace) {
				if (hasFace) {
					handler.removeCallbacks(clearFacesTask);
					final int nc = faces.length;
					if (lastFaces != null) {
						lastFaces = null;
					}
					// Copies the array so the cache does not depend on the caller's array.
					lastFaces = new Camera.Face[nc];
					for (int i = 0; i < nc; i++) {
						lastFaces[i] = faces[i];
					}
				}

				final Camera.Face f = lastFaces[0];

				result = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				canvas.drawColor(backgroundColor);
				// Flips the canvas horizontally around its width for the front camera, so the
				// drawing matches the mirrored preview.
				if (mirrored) {
					Matrix matrix = new Matrix();
					matrix.postScale(-1f, 1f);
					matrix.postTranslate(result.getWidth(), 0f);
					canvas.setMatrix(matrix);
				}
				faceMatrix.postRotate(0);
				canvas.rotate(0);

				if (f != null) {
					faceRect.set(f.rect);
					faceMatrix.mapRect(faceRect);
					if (ticker.isReady()) {
						final boolean complete = f.leftEye != null && f.rightEye != null
								&& f.mouth != null;
						if (!complete) {
							if (!ticker.isRunning()) {
								ticker.start();
							}
							ticker.draw(canvas, 0, previewWidth, previewHeight,
									(int) (faceRect.left + faceRect.width() / 2),
									(int) (faceRect.top + faceRect.height() / 2),
									null, null, null, faceRect);
						} else {
							float[] leftEyePoint = new float[2];
							float[] rightEyePoint = new float[2];
							float[] mouthPoint = new float[2];
							float[] p0 = { f.leftEye.x, f.leftEye.y };
							float[] p1 = { f.rightEye.x, f.rightEye.y };
							faceMatrix.mapPoints(leftEyePoint, p0);
							faceMatrix.mapPoints(rightEyePoint, p1);
							// Example: mapped eyes at (100,100) and (200,200) give 45 degrees,
							// negated to -45 because the first eye has the smaller y.
							int rot = angleBetween(leftEyePoint, rightEyePoint);
							if (Math.abs(rot) > 30) {
								// 角度差距太大，不应该绘制下去了～
								canvas.save();
								result.recycle();
								result = null;
								return result;
							}
							float[] p2 = { f.mouth.x, f.mouth.y };
							faceMatrix.mapPoints(mouthPoint, p2);
							if (!mirrored) {
								rot = -rot;
							}
							if (!ticker.isRunning()) {
								ticker.start();
							}
							ticker.draw(canvas, rot, previewWidth, previewHeight,
									(int) (faceRect.left + faceRect.width() / 2),
									(int) (faceRect.top + faceRect.height() / 2),
									new int[] { (int) leftEyePoint[0], (int) leftEyePoint[1] },
									new int[] { (int) rightEyePoint[0], (int) rightEyePoint[1] },
									new int[] { (int) mouthPoint[0], (int) mouthPoint[1] }, faceRect);
						}
					}
				}
				canvas.save();
				// The full-size bitmap is replaced by its half-size copy, e.g. 640x480 becomes
				// 320x240.
				if (result != null && !result.isRecycled()) {

					/**
					 * 缩放了,且将缩放后的bitmap返回出去
					 */
					Bitmap scale = scaleHalf(result);
					if (scale != null) {
						result.recycle();
						result = scale;
					}
				}
			} else {
				running = false;
			}
		}
		return result;
	}

	/**
	 * 缩放到原来的一半大小
	 * 
	 * @param bitmap
	 *            bitmap
	 * @return scale bitmap
	 */
	private static Bitmap scaleHalf(Bitmap bitmap) {
		Bitmap result = null;
		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
		}

		int w = bitmap.getWidth() / 2;
		int h = bitmap.getHeight() / 2;
		result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		canvas.save();
		return result;
	}

	/**
	 * Calculates the angle between two points
	 * 
	 * @param p1
	 *            point 1
	 * @param p2
	 *            point 2
	 * @return the angle between p1 and p2
	 */
	private static int angleBetween(float[] p1, float[] p2) {
		// The differences are truncated to int before use. Equal points give 0/0, and the
		// resulting NaN rounds to 0.
		int dx = (int) Math.abs(p1[0] - p2[0]);
		int dy = (int) Math.abs(p1[1] - p2[1]);
		double radians = Math.asin(dy / Math.sqrt((dx * dx) + (dy * dy)));
		double angle = (radians / Math.PI) * 180;
		int rotation = Math.round((float) angle);
		// negate when the first point has the smaller y coordinate
		if (p1[1] < p2[1]) {
			rotation = -rotation;
		}
		return rotation;
	}

	/**
	 * Init stroke paint
	 */
	private static void initPaint() {
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int greenColor = Color.rgb(0x62, 0xd4, 0x44);
		strokePaint.setColor(greenColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5.0f);
		strokePaint.setAlpha(180);
		strokePaint.setTextSize(40);
	}

	/**
	 * Face coordinates run from -1000 to 1000, so scaling by size/2000 and shifting by half the
	 * size maps them to pixels. Example with width 640: x=1000 becomes 1000*0.32+320 = 640.
	 */
	public static void setupMatrix(Matrix matrix, boolean mirror, int rotation, int previewWidth,
			int previewHeight) {
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postRotate(rotation);
		matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
		matrix.postTranslate(previewWidth / 2f, previewHeight / 2f);
	}
}
