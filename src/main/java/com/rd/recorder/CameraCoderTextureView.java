/*
 * Shows the camera preview through a GLSurfaceView whose GL2Renderer draws each camera frame, and
 * passes drawn frames on to the recorder and to photo capture. When the renderer reports its
 * texture ready, onTextureReady gives the recorder the shared EGL context and posts a
 * CameraTextureStarter that opens the camera, attaches the SurfaceTexture and a reused preview
 * buffer, and starts preview. Each camera frame requests a render; after drawing, onFrameDrawn
 * queues the frame for encoding while recording and runs a pending screenshot. Restart, switch and
 * update paths set recordingEnabled as a busy flag that the next camera frame clears, and delayed
 * runnables on restartHandler finish restarts.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.os.Handler;
import android.text.TextUtils;

import com.rd.lib.utils.BitmapUtils;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.RecorderConfig;
import com.rd.recorder.CameraParameters;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CameraCoderTextureView extends CameraCoderBaseView implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    final String TAG = "CameraCoderTextureView";

    @Override
    protected void prepareRender() {

    }

    boolean closing = false;
    // GL 表面已就绪,相机可以打开
    boolean viewPrepared = false;

    @Override
    protected boolean isReady() {
        return viewPrepared;
    }

    // 预览由 GL 表面就绪后的 starter 打开,这里无事可做
    @Override
    protected void startView() {
    }

    /**
     * Recycles the face bitmap at most once and nulls the field, so a repeated call does nothing.
     */
    @Override
    protected void onAudioStopped() {
        if (faceBitmap != null) {
            if (!faceBitmap.isRecycled()) {
                faceBitmap.recycle();
            }
            faceBitmap = null;
        }
    }

    /**
     * Stops preview now, then refreshes the renderer and display orientation after 50 ms and
     * starts preview again after 300 ms. Removing earlier posts first keeps at most one pending
     * run of each runnable on restartHandler.
     */
    @Override
    protected void onRelease() {
        onAudioStopped();
        stopPreview();

        closing = true;
        restartHandler.removeCallbacks(refreshRunnable);
        restartHandler.postDelayed(refreshRunnable, 50);

        restartHandler.removeCallbacks(startPreviewRunnable);
        restartHandler.postDelayed(startPreviewRunnable, 300);
    }

    /**
     * Recomputes the renderer target and the camera display orientation; it is posted with a delay
     * so both run after the view has settled.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            refreshRenderer();
            updateDisplayOrientation();
        }
    };

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted on the view rather than on restartHandler, so the removeCallbacks calls in
        // onRelease do not cancel this copy.
        postDelayed(refreshRunnable, 50);
    }

    /**
     * Runs the base configuration, then resizes the renderer, re-applies orientation and target
     * through refreshPreview, and makes the preview buffer match the possibly new preview size.
     */
    @Override
    protected void configurePreview() {
        super.configurePreview();
        CameraParameters p = getCameraParams();
        renderer.updateSize();
        refreshPreview();
        ensurePreviewBuffer();
    }

    /**
     * Allocates at 1.5 bytes per pixel, which fits a 4:2:0 YUV frame. For example, 640x480
     * gives 460800 bytes. A later size change allocates a buffer of the new size.
     */
    private void ensurePreviewBuffer() {
        CameraParameters cameraParams = getCameraParams();
        int pixLen = cameraParams.getPreviewWidth();
        int size = (int) (pixLen * cameraParams.getPreviewHeight() * 1.5);
        // Reallocating only on a length change lets the same array be queued to the camera again
        // across restarts; onPreviewFrame compares each frame's length against it.
        if (previewBuffer == null || previewBuffer.length != size) {
            previewBuffer = new byte[size];
        }
    }

    /**
     * Asks the renderer to reinitialize its player; does nothing once release() has nulled the
     * renderer.
     */
    public void releaseRenderer() {
        if (renderer != null)
            renderer.requestInitPlayer();
    }

    /**
     * Swaps width and height when the display orientation is 90 or 270 degrees, e.g. a 1280x720
     * video at 90 degrees gives {720, 1280}, at 0 or 180 degrees {1280, 720}.
     */
    @Override
    public int[] getPreviewSize2() {
        CameraParameters param = getCameraParams();
        int[] r = new int[2];
        int rotation = getDisplayOrientation();
        if (rotation % 180 != 0) {
            r[0] = param.getVideoHeight();
            r[1] = param.getVideoWidth();
        } else {
            r[0] = param.getVideoWidth();
            r[1] = param.getVideoHeight();
        }
        return r;
    }

    /**
     * Filter level names held as decimal strings; built by buildLevels or fillDefaultLevels and
     * cleared and nulled on release.
     */
    private ArrayList<String> levels;

    /**
     * Orientation is applied first, then the preview config is reset, the renderer retargeted and
     * the overlay layout updated to the new geometry.
     */
    public void refreshPreview() {
        updateDisplayOrientation();
        resetPreviewConfig();
        refreshRenderer();
        updateOsdLayout();
    }

    public void refreshRenderer() {
        renderer.requestTarget();
    }

    private GLSurfaceView glSurfaceView;
    private GL2Renderer renderer;
    /**
     * One buffer shared with the camera's callback queue; onPreviewFrame queues it again after
     * every frame.
     */
    private byte[] previewBuffer;

    /**
     * Builds a full-size GL surface with an OpenGL ES 2 context and an 8-bit RGB config with no
     * alpha, 16-bit depth and no stencil.
     */
    public CameraCoderTextureView(Context context) {
        super(context);

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        glSurfaceView = new GLSurfaceView(context);
        RecorderConfig config = RecorderManager.getConfigHolder();
        // Without a global recorder config the surface keeps the default Z-order.
        if (config != null) {
            glSurfaceView.setZOrderOnTop(config.getZOrderOnTop());
            glSurfaceView.setZOrderMediaOverlay(config.getZOrderMediaOverlay());
        }
        renderer = new GL2Renderer(this);
        // Client version and config chooser must be set before setRenderer, which starts the GL
        // thread; GLSurfaceView rejects them afterwards.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 0);
        glSurfaceView.setRenderer(renderer);
        addView(glSurfaceView, params);
    }

    @Override
    public void setCustomData(ICustomData customData) {
        this.customData = customData;
        renderer.setCustomData(this.customData);
    }

    private ScreenShotter screenShotter;

    GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    @Override
    protected boolean canStartRecord() {
        return this.recordingStarted;
    }

    /**
     * Returns a copy sorted ascending by numeric value, leaving levels in insertion order, or null
     * when levels has not been built. Any non-numeric entry would make the comparator throw
     * NumberFormatException.
     */
    @Override
    public List<String> getSupportedPreviewModes() {
        List<String> list = null;
        if (levels != null) {
            list = new ArrayList<String>();
            list.addAll(levels);
            Collections.sort(list, new NumericStringComparator(false));
        } else {
            list = levels;
        }
        return list;
    }

    /**
     * Created lazily by scheduleRestart and dropped by onPreviewStopped.
     */
    Runnable restartRunnable = null;
    final int MSG_RESTART = 566;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * view; it also carries the restart and preview-start runnables posted elsewhere in this
     * class.
     */
    Handler restartHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_RESTART:
                releaseResources();
                break;
            }
        };
    };

    /**
     * Stops recording 300 ms later. Calling twice before it runs posts the same runnable twice;
     * onPreviewStopped removes every pending copy.
     */
    public void scheduleRestart() {
        if (restartRunnable == null) {
            restartRunnable = new Runnable() {

                @Override
                public void run() {
                    stopRecord();
                }
            };
        }
        restartHandler.postDelayed(restartRunnable, 300);
    }

    @Override
    public void onPreviewStopped() {
        if (restartRunnable != null) {
            restartHandler.removeCallbacks(restartRunnable);
            restartRunnable = null;
        }
    }

    /**
     * Appends count after the five defaults. The first call builds the defaults, bOnlySelf resets
     * to them before appending, and otherwise count is added to the existing list, so repeated
     * calls with false keep accumulating, duplicates included. E.g. buildLevels(5, true) gives
     * 0,1,2,3,4,5.
     */
    public List<String> buildLevels(int count, boolean bOnlySelf) {
        if (levels == null) {
            levels = new ArrayList<String>();
            fillDefaultLevels();
        } else if (bOnlySelf) {
            levels.clear();
            fillDefaultLevels();
        }
        levels.add(count + "");
        return levels;
    }

    /**
     * Appends "0" to "4" on each call without clearing, so calling it on a filled list repeats
     * those entries.
     */
    public void fillDefaultLevels() {
        if (levels == null)
            levels = new ArrayList<String>();
        levels.add("0");
        levels.add("1");
        levels.add("2");
        levels.add("3");
        levels.add("4");
    }

    /**
     * A null or empty level does nothing; a level that does not parse falls back to filter 0. E.g.
     * "3" sends {3}, or {3, 65538} when beautify is on and faceUnity is off.
     */
    @Override
    public void setColorEffect(String level) {
        if (!TextUtils.isEmpty(level)) {
            int value = 0;
            try {
                value = Integer.parseInt(level);
            } catch (Exception e) {
            }
            int[] types = null;
            // 65538 appends the built-in beauty filter
            if (RecorderManager.isBeautifyEnabled() && !RecorderManager.faceUnityEnabled.booleanValue()) {
                types = new int[] { value, 65538 };
            } else {
                types = new int[] { value };
            }
            if (renderer != null) {
                renderer.setParams(types);
            }
        }
    }

    /**
     * Builds one filter array per level, each with the beauty entry under the same condition as
     * setColorEffect, and passes both with progress1 to the renderer. If level2 does not parse,
     * value still holds level1's number, so both arrays use it.
     */
    public void setTransitionFilter(String level1, String level2, double progress1) {
        if (!TextUtils.isEmpty(level1) && !TextUtils.isEmpty(level2)) {
            int value = 0;
            try {
                value = Integer.parseInt(level1);
            } catch (Exception e) {
            }
            int[] types1 = null;
            if (RecorderManager.isBeautifyEnabled() && !RecorderManager.faceUnityEnabled.booleanValue()) {
                types1 = new int[] { value, 65538 };
            } else {
                types1 = new int[] { value };
            }

            int[] types2 = null;
            try {
                value = Integer.parseInt(level2);
            } catch (Exception e) {
            }
            if (RecorderManager.isBeautifyEnabled() && !RecorderManager.faceUnityEnabled.booleanValue()) {
                types2 = new int[] { value, 65538 };
            } else {
                types2 = new int[] { value };
            }
            if (renderer != null) {
                renderer.setParams(types1, types2, progress1);
            }
        }
    }

    /**
     * After the base release, stops rendering and drops the renderer, so methods here that
     * null-check renderer become no-ops.
     */
    @Override
    public void release() {
        super.release();
        if (renderer != null) {
            renderer.setRendering(false);
            renderer = null;
        }

        if (levels != null) {
            levels.clear();
            levels = null;
        }

        previewBuffer = null;
    }

    /**
     * Caches the orientation in defaultRotation, which mirrorBitmap reads when flipping a captured
     * photo.
     */
    public void updateDisplayOrientation() {
        if (camera != null) {
            defaultRotation = getDisplayOrientation();
            camera.setDisplayOrientation(defaultRotation);
        }
    }

    /**
     * Orders strings by their integer value instead of text, so "10" sorts after "9"; descending
     * swaps the operands.
     */
    private class NumericStringComparator implements Comparator<String> {
        private boolean descending;

        @Override
        public int compare(String arg0, String arg1) {
            return compareNumeric(arg0, arg1);
        }

        public NumericStringComparator(boolean descending) {
            this.descending = descending;
        }

        public int compareNumeric(String str1, String str2) {
            int value;
            if (descending) {
                value = Integer.parseInt(str2) - Integer.parseInt(str1);
            } else {
                value = Integer.parseInt(str1) - Integer.parseInt(str2);
            }
            return value;
        }

    }

    /**
     * Receives the renderer's SurfaceTexture, EGL context and texture; the recorder shares that
     * context, and opening the camera is put off 100 ms through a starter that stopCaptureAndStart
     * can still cancel.
     */
    @SuppressLint("NewApi")
    void onTextureReady(SurfaceTexture surface, EGLContext eglContext, int textureId) {
        recorder.setColorSpace(-1);
        recorder.setEnableHW(RecorderManager.getConfigHolder().isEnableHW());
        recorder.setEglContext(eglContext);
        starter = new CameraTextureStarter(surface);
        postDelayed(starter, 100);
    }

    private CameraTextureStarter starter;

    /**
     * Cancels a pending restart and any starter that has not run yet, then stops preview through
     * restartHandler.
     */
    private void stopCaptureAndStart() {
        onPreviewStopped();
        if (starter != null) {
            removeCallbacks(starter);
            starter = null;
        }
        restartHandler.post(new Runnable() {

            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    /**
     * Opens the camera and starts preview on a given SurfaceTexture once the view is prepared; it
     * runs at most once per post and clears the starter field when done.
     */
    private class CameraTextureStarter implements Runnable {
        SurfaceTexture texture;

        public CameraTextureStarter(SurfaceTexture texture) {
            this.texture = texture;
        }

        @Override
        public void run() {
            // releaseResources clears viewPrepared, so a release within the 100 ms delay skips
            // opening the camera.
            if (viewPrepared) {
                openCamera();
                if (camera != null) {
                    texture.setOnFrameAvailableListener(CameraCoderTextureView.this);
                    try {
                        ensurePreviewBuffer();
                        // The buffer is queued and the buffered callback set before the texture is
                        // attached and preview starts, so the first frame has a buffer to fill.
                        camera.addCallbackBuffer(previewBuffer);
                        camera.setPreviewCallbackWithBuffer(CameraCoderTextureView.this);

                        camera.setPreviewTexture(texture);
                        defaultRotation = getDisplayOrientation();
                        camera.setDisplayOrientation(defaultRotation);
                        camera.startPreview();
                        previewing = true;
                        faceHandler.post(focusRunnable);
                        RecorderManager.notifyPrepared(1, "打开预览成功");
                    } catch (Exception e) {
                        LogUtil.e(RecorderManager.TAG, "onSetCameraTexture->-2-msg:->" + e.getMessage() + "------viewPrepared:"
                                + viewPrepared);
                        // The -2 error is broadcast only while the view is still prepared, so
                        // failures after a release stay silent; release() then drops the renderer.
                        if (viewPrepared) {
                            RecorderStateException se = new RecorderStateException(-2, e.getMessage());
                            RecorderManager.sendErrorBroadcast(getContext(), 0, se);
                        }
                        release();
                    }
                }
            }
            // Cleared whether or not the camera opened, leaving stopCaptureAndStart nothing to
            // cancel.
            starter = null;
        }

    }

    /**
     * Marks the view unprepared first so a pending starter will not reopen the camera, then
     * cancels pending work, stops preview and cancels recording.
     */
    @Override
    public void releaseResources() {
        viewPrepared = false;
        stopCaptureAndStart();
        stopPreview();
        cancelRecord();
    }

    /**
     * Set 300 ms after takePhoto and consumed by the next onFrameDrawn, which takes the shot once.
     */
    private boolean shotPending = false;

    /**
     * Each camera frame requests one render. The first frame after a restart, switch or update
     * also resizes the renderer and clears recordingEnabled, which lets the next of those
     * operations run.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (recordingEnabled) {
            renderer.updateSize();
            recordingEnabled = false;
        }
        glSurfaceView.requestRender();
    }

    /**
     * Prepares a shot only when both isMirrored() and isFocusLocked() hold; the capture happens on
     * the first frame drawn after 300 ms. The callback mirrors and saves the bitmap, broadcasts
     * the result if outputConfig.mirror is set, and resets outputConfig.quality to 80.
     */
    @Override
    protected void takePhoto() {
        if (isMirrored() && (isFocusLocked())) {
            screenShotter = new ScreenShotter(new ScreenShotter.ScreenShotCallback() {

                @Override
                public void onCaptured(Bitmap bitmap) {
                    if (bitmap != null) {
                        if (bitmap != null) {
                            Bitmap mirrorBitmap = mirrorBitmap(bitmap);
                            // mirrorBitmap can return its input unchanged, so the original is
                            // recycled only when a new bitmap was made.
                            if (bitmap != mirrorBitmap) {
                                bitmap.recycle();
                            }
                            saveScaledBitmap(mirrorBitmap, screenShotter.getRotation(), screenShotter.getFilePath());
                        }
                        // The result goes out once with code 1 and the file path, or -1 and null
                        // when saving failed; clearing mirror stops later shots from broadcasting
                        // until it is set again.
                        if (outputConfig.mirror) {
                            getContext().sendBroadcast(
                                    RecorderMessageReceiver.createScreenShotIntent(photoSaveFailed ? -1 : 1,
                                            photoSaveFailed ? null : screenShotter.getFilePath()));
                            outputConfig.mirror = false;
                        }
                    } else {
                        if (outputConfig.mirror) {
                            getContext().sendBroadcast(
                                    RecorderMessageReceiver.createScreenShotIntent(-1, null));
                            outputConfig.mirror = false;
                        }
                    }
                    // Reset whether or not the capture produced a bitmap.
                    outputConfig.quality = 80;
                }
            });
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    shotPending = true;
                }
            }, 300);
        }
    }

    /**
     * Called after each drawn frame. While recording it queues the frame with the texture
     * timestamp, or System.nanoTime() when that timestamp is 0. A pending shot runs once, and only
     * with an open camera and a prepared ScreenShotter.
     */
    public void onFrameDrawn(EGLContext eglContext, SurfaceTexture surfaceTexture, RenderParams renderParams) {
        if (recorder.isRecording()) {
            long timeStamp = (surfaceTexture.getTimestamp() == 0) ? System.nanoTime() : surfaceTexture.getTimestamp();
            recorder.queueFrame(timeStamp, renderParams);
        }
        if (shotPending) {
            shotPending = false;
            if (camera != null) {
                this.mirrorPreview = getCameraParams().isFrontCamera(); // 记录当前状态
                // capture can block this thread while an earlier shot's worker is still running
                // and until the new worker's handler exists.
                if (screenShotter != null) {
                    // outputConfig.quality is passed where ScreenShotter expects a rotation, and it
                    // comes back through getRotation.
                    screenShotter.capture(eglContext, renderer.viewWidth, renderer.viewHeight, outputConfig.outputPath,
                            outputConfig.quality, renderParams);
                }
            }
        }
    }

    /**
     * Holds whether the camera was front-facing at the moment of the last shot; mirrorBitmap uses
     * it to choose the flip.
     */
    private boolean mirrorPreview = false;// 是否镜像预览图？

    /**
     * Chooses a flip or rotation from camera facing, the cached defaultRotation and mirrorPreview,
     * then draws the input into a new ARGB_8888 bitmap of the same size. Cases needing no change
     * return the input itself; any other orientation value draws with an identity matrix, giving a
     * plain copy.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix m = new Matrix();
        if (getCameraParams().isFrontCamera()) {
            if (defaultRotation == 90) {
                if (mirrorPreview) {
                    return bitmap;
                } else {
                    // Scaling by -1 then translating by the width maps x to width - x, a
                    // left-right flip kept inside the bitmap; with width 720, x=0 lands at 720.
                    m.postScale(-1, 1);
                    m.postTranslate(bitmap.getWidth(), 0f);
                }

            } else if (defaultRotation == 0) {
                if (mirrorPreview) {
                    // A 180-degree turn about the centre maps (x, y) to (width - x, height - y),
                    // flipping both axes in place.
                    m.postRotate(180f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                } else {
                    // Vertical flip: y maps to height - y, e.g. with height 1280, y=0 lands at
                    // 1280.
                    m.postScale(1, -1);
                    m.postTranslate(0f, bitmap.getHeight());
                }

            } else if (defaultRotation == 180) {
                if (mirrorPreview) {
                    m.postRotate(180f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                } else {
                    m.postScale(1, -1);
                    m.postTranslate(0f, bitmap.getHeight());
                }
            } else if (defaultRotation == 270) {

                if (mirrorPreview) {
                    return bitmap;
                } else {
                    m.postScale(-1, 1);
                    m.postTranslate(bitmap.getWidth(), 0f);
                }
            }
        } else {
            if (defaultRotation == 90) {
                m.postScale(-1, 1); // 镜像（左右颠倒）
                m.postTranslate(bitmap.getWidth(), 0f);
            } else if (defaultRotation == 0) {
                if (mirrorPreview) {
                    m.postScale(1, -1); // 上下镜像
                    m.postTranslate(0f, bitmap.getHeight());
                } else {
                    // 旋转180度
                    m.postRotate(180f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    // 镜像
                    m.postScale(-1, 1);
                    // With the rotation above this maps (x, y) to (width - x, height - y), then to
                    // (x, height - y), the same vertical flip as the other branch.
                    m.postTranslate(bitmap.getWidth(), 0f);
                }

            } else if (defaultRotation == 180) {
                // 上下镜像
                m.postScale(1, -1);
                m.postTranslate(0f, bitmap.getHeight());

            } else if (defaultRotation == 270) {
                // At 270 degrees the back-camera shot is returned unchanged unless mirrorPreview
                // is set.
                if (!mirrorPreview) {
                    return bitmap;
                }
                m.postScale(-1, 1);
                m.postTranslate(bitmap.getWidth(), 0f);
            }
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, m, paint);
        canvas.save();
        return bmp;
    }

    /**
     * Reset at the start of each save and read by the capture callback to pick the broadcast code.
     */
    private boolean photoSaveFailed = false;

    /**
     * Scales when the aspect ratio differs from the photo config and zooms when it matches. If the
     * helper returns null, the original is saved. The input is always recycled.
     */
    private void saveScaledBitmap(Bitmap bitmap, int rotation, String filepath) {
        // Ratios are compared exactly as doubles: a 720x1280 bitmap (0.5625) against a 1080x1920
        // output takes the zoom branch, against 720x720 the scale branch.
        photoSaveFailed = false;
        double picWHRatio = bitmap.getWidth() / (bitmap.getHeight() + 0.0);
        if (outputConfig.width / (outputConfig.height + 0.0) != picWHRatio) {// 长宽比不一致，需要缩放
            Bitmap bmp = BitmapUtils.getScaleBitmap(bitmap, outputConfig.width, outputConfig.height);
            try {
                if (bmp != null) {
                    BitmapUtils.saveBitmapToFile(bmp, rotation, filepath);
                    bmp.recycle();
                } else {
                    // Without a scaled copy the original is saved as is.
                    BitmapUtils.saveBitmapToFile(bitmap, rotation, filepath);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                photoSaveFailed = true;
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            Bitmap bmp = BitmapUtils.getZoomBitmap(bitmap, outputConfig.width, outputConfig.height);
            try {
                if (bmp != null) {
                    BitmapUtils.saveBitmapToFile(bmp, rotation, filepath);
                    bmp.recycle();
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, rotation, filepath);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                photoSaveFailed = true;
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Ignored while recordingEnabled is set; the next camera frame clears it, or the catch here
     * does when a step throws.
     */
    public void restartPreview() {
        if (!recordingEnabled) {
            recordingEnabled = true;
            try {
                if (camera != null) {
                    camera.stopPreview();
                    previewing = false;
                    configurePreview();
                    refreshPreview();
                    camera.startPreview();
                    previewing = true;
                    updateOsdLayout();
                }
            } catch (Exception e) {
                recordingEnabled = false;
            }
        }
    }

    /**
     * Follows the same sequence and guard as restartPreview.
     */
    public void reopenPreview() {
        if (!recordingEnabled) {
            recordingEnabled = true;
            try {
                if (camera != null) {
                    camera.stopPreview();
                    previewing = false;
                    configurePreview();
                    refreshPreview();
                    camera.startPreview();
                    previewing = true;
                    updateOsdLayout();
                }
            } catch (Exception e) {
                recordingEnabled = false;
            }
        }
    }

	protected boolean switching = false;
	
	/**
	 * Runs only when idle: no restart or switch in progress, not recording and not preparing.
	 * Preview is stopped and reconfigured now but started 500 ms later by startPreviewRunnable,
	 * and restarting stays true across that gap.
	 */
	@Override
	public void updatePreview()
	{
		if(!recordingEnabled && !recorder.isRecording() && !recorder.isPreparing())
		{
			switching = true;
			recordingEnabled = true;
			try
			{
				if(camera!= null)
				{
					restarting = true;
					camera.stopPreview();
					resetPreviewConfig();
					previewing=false;
					configurePreview();
					refreshPreview();
					restartHandler.removeCallbacks(this.startPreviewRunnable);
					restartHandler.postDelayed(this.startPreviewRunnable, 500);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				recordingEnabled = false;
			}
		}
	}

    protected boolean restarting = false;
    /**
     * Shared by onRelease and updatePreview, which both remove pending copies before posting so
     * one run is pending at a time. It queues the buffer and callback again before starting, since
     * the preview callback is not re-added elsewhere on these paths.
     */
    Runnable startPreviewRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			ensurePreviewBuffer();
			if (camera != null)
			{
				camera.addCallbackBuffer(previewBuffer);
				camera.setPreviewCallbackWithBuffer(CameraCoderTextureView.this);
			    camera.startPreview();
			}
			restarting = false;  
			previewing = true;
		}		
	};
 

	
    /**
     * Tears the current camera down fully before opening the next id, cycling through
     * getCameraCount(); with 2 cameras, id 1 becomes 0. Returns true only when the new camera
     * starts preview, and stops a started recording after the switch.
     */
    @Override
    public boolean switchCamera() {
        boolean result = false;
        if (!recordingEnabled) {
            recordingEnabled = true;
            if (camera != null) {
                stopFaceDetection();
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null); // *撤掉回调
                camera.stopPreview();
                previewing = false;
                try {
                    camera.setPreviewTexture(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.release();
                camera = null;
            }
            int cameraCount = getCameraCount();
            cameraId = (cameraId + 1) % cameraCount;
            try {
                // On older platforms the default camera opens whatever cameraId holds.
                if (CoreUtils.hasFroyo()) {
                    camera = Camera.open(cameraId);
                } else {
                    camera = Camera.open();
                }
                if (camera != null) {
                    if (zoomHandler != null) {
                        zoomHandler.setMainCamera(camera);
                    }
                    configurePreview();
                    int rotation = getTotalRotation();
                    // The recorder's rotation is taken after configurePreview so it reflects the
                    // new camera.
                    recorder.setRotation(rotation);

                    configureCameraParameters();
                    
                	if (zoomHandler != null) {
                    	zoomHandler.initializeZoom();
                	}


                    CameraParameters params = getCameraParams();
                    renderer.updateSize();
                    defaultRotation = getDisplayOrientation();
                    camera.setDisplayOrientation(defaultRotation);
                    try {
                        ensurePreviewBuffer();
                        camera.addCallbackBuffer(previewBuffer);
                        camera.setPreviewCallbackWithBuffer(this);
                        // The new camera feeds the renderer's existing SurfaceTexture.
                        camera.setPreviewTexture(renderer.getSurfaceTexture());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    renderer.updateSize();
                    camera.startPreview();
                    previewing = true;
                    updateOsdLayout();
                    faceHandler.postDelayed(focusRunnable, 1000);
                    if (this.recordingStarted) {
                        stopRecord();
                    }
                    result = true;
                }
            } catch (Exception e) {
                // A camera that opened but never reached preview is released so a retry can open
                // it, and recordingEnabled is cleared so switching can run again.
                if (camera != null && !previewing) {
                    camera.release();
                    camera = null;
                }
                recordingEnabled = false;
            }
        }
        return result;
    }

    /**
     * Sends the renderer's current filter again, adding 65538 under the same condition as
     * setColorEffect, so toggling beauty keeps the chosen filter.
     */
    @Override
    protected void setBeautifyEnabled(boolean bSticker) {
        if (renderer != null) {
            int types[] = null;
            if (RecorderManager.isBeautifyEnabled() && !RecorderManager.faceUnityEnabled.booleanValue()) {
                types = new int[] { renderer.getActiveTexture(), 65538 };
            } else {
                types = new int[] { renderer.getActiveTexture() };
            }
            renderer.setParams(types);
        }
    }

    /**
     * The base class handles every message; only what == 1 is reported as consumed.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        return msg.what == 1;
    }

    /**
     * Forwards raw frames to the registered preview callback only while faceUnityEnabled; a frame
     * whose length differs from previewBuffer, as after a size change, is reported as null with
     * 0x0. The buffer is queued again after every frame, since only this one buffer is given to
     * the camera and frames are dropped while none is queued.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null && RecorderManager.faceUnityEnabled) {
            if (RecorderManager.getPreviewCallBack() != null) {
                CameraParameters cp = getCameraParams();
                if (data != null && data.length == this.previewBuffer.length) {
                    RecorderManager.getPreviewCallBack().onPreviewFrame(data, cp.getPreviewWidth(), cp.getPreviewHeight());
                } else {
                    RecorderManager.getPreviewCallBack().onPreviewFrame(null, 0, 0);
                }
            }
        }
        if (this.camera != null && previewBuffer != null) {
            this.camera.addCallbackBuffer(previewBuffer);
        }
    }

    /**
     * Resumes rendering that release() turned off, if the renderer still exists.
     */
    public void refreshFrame() {
        if (renderer != null)
            renderer.setRendering(true);
    }

}
