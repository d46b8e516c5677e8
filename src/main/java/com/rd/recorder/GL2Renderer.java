/*
 * Renders the camera preview in a GLSurfaceView through native methods and hands each finished
 * frame to the camera view. onSurfaceCreated gets a texture from native initialisation, wraps it
 * in a SurfaceTexture, loads the filter assets and sets stage 1. onSurfaceChanged records the view
 * size, recomputes the target size and flags a crop-target update and a player setup, which the
 * next drawFrame performs on the GL thread. drawFrame then runs a three-stage sequence: it
 * advances from 1 to 2, configures native sizes in stage 2, and in stage 3 renders every frame. An
 * overlay bitmap from ICustomData is passed to native code through a Handler on the thread that
 * created the renderer.
 */
package com.rd.recorder;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rd.lib.utils.LogUtil;
import com.rd.recorder.CameraParameters;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GL2Renderer implements GLSurfaceView.Renderer {


    private static String TAG = "GL2Renderer";
    /**
     * Filled from the SurfaceTexture on each stage-3 frame and passed to native rendering as the
     * texture transform.
     */
    private final float[] texMatrix = new float[16];
    private final int[] defaultParams = new int[]{0, 65538},
            textureHolder = new int[1];
    private int[] extraParams = new int[1];
    /**
     * Set only in onSurfaceChanged; stage 2 does not configure until both are positive.
     */
    int viewWidth, viewHeight;
    /**
     * Stays null until setParams when beautify was off at construction; getActiveTexture then
     * reports 0.
     */
    private int[] activeParams;
    /**
     * Chooses whether extraParams is sent to native code as the viewport array or null is sent
     * instead.
     */
    private boolean useExtraParams = true;
    private CameraCoderTextureView cameraView;
    /**
     * Sent to native rendering as its timestamp argument.
     */
    private double intensity = 0;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int skipCount = 0;
    /**
     * Camera size adjusted for orientation by updateSize; resetSize sets both to -1, which keeps
     * drawFrame in stage 2 until updateSize runs again.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * 1 after the surface is created, 2 while waiting to configure, 3 while rendering; updateSize
     * lowers it to 2 so that native sizes are configured again.
     */
    private int stage;
    private int m_nNativeHandle;
    private long lastTime = 0;
    /**
     * When true, the next stage-3 frame skips normal drawing, does a clear pass and resets it to
     * false.
     */
    public boolean rendering = false;
    /**
     * The last bitmap handed to native code; it is recycled once customData supplies a different
     * one.
     */
    private Bitmap lastBitmap = null;
    private boolean bitmapPending = true;
    /**
     * Posted on each normal frame. It reads the current bitmap from customData and recycles the
     * previous one if it changed. It then queues a set message, or a clear message when there is
     * no data or the bitmap is null or recycled.
     */
    private Runnable bitmapRunnable = new Runnable() {
        @Override
        public void run() {
            if (customData != null) {
                Bitmap bmp = customData.getBmp();
                if (bmp != null && !bmp.isRecycled()) {
                    if (lastBitmap != null
                            && lastBitmap != bmp
                            && !lastBitmap.isRecycled())
                        lastBitmap.recycle();
                    handler.obtainMessage(MSG_BITMAP_SET, bmp).sendToTarget();
                    lastBitmap = bmp;
                } else {
                    handler.obtainMessage(MSG_BITMAP_CLEAR).sendToTarget();
                }
            } else {
                handler.obtainMessage(MSG_BITMAP_CLEAR).sendToTarget();
            }
        }
    };
    /**
     * True after a bitmap reaches native code, false after a clear.
     */
    public boolean bitmapReady = false;
    private final int MSG_BITMAP_SET = 56, MSG_BITMAP_CLEAR = 57;
    /**
     * Both messages update native overlay state while holding the renderer's monitor, so a set and
     * a clear cannot interleave.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_BITMAP_SET:
                    synchronized (GL2Renderer.this) {
                        initilizeCustomFrameBmp((Bitmap) msg.obj);
                        if (!bitmapReady)
                            bitmapReady = true;
                    }
                    break;
                case MSG_BITMAP_CLEAR:
                    synchronized (GL2Renderer.this) {
                        if (bitmapReady)
                            bitmapReady = false;
                        initilizeCustomFrameBmp(null);
                    }
                    break;
            }
            // Removes bitmapRunnable posts queued by earlier frames, so only the frames posted
            // after this message trigger another read.
            handler.removeCallbacks(bitmapRunnable);
        }
    };
    private boolean active = true;
    /**
     * Guards the target size and stage shared by updateSize and the stage-2 configuration in
     * drawFrame.
     */
    private Object lock = new Object();
    private RenderParams renderParams = new RenderParams();
    private boolean facingFront;
    /**
     * Both flags may be set from any thread and are cleared and acted on at the start of the next
     * drawFrame.
     */
    private boolean needUpdateTarget = false;
    private boolean needInitPlayer = false;
    private ICustomData customData;

    public GL2Renderer(CameraCoderTextureView cameraView) {
        this.cameraView = cameraView;
        activeParams = RecorderManager.isBeautifyEnabled() ? defaultParams : null;
    }

    /**
     * Single-array form turns extra parameters off; renderParams.viewport becomes null on the
     * next frame.
     */
    public void setParams(int[] params) {
        useExtraParams = false;
        activeParams = params;
    }

    /**
     * Turns the viewport array on for later frames; delta becomes the timestamp sent to native
     * rendering.
     */
    public void setParams(int[] params, int[] extraParams, double delta) {
        this.activeParams = params;
        this.extraParams = extraParams;
        intensity = delta;
        useExtraParams = true;
    }

    public int getActiveTexture() {
        return activeParams != null ? activeParams[0] : 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * The flag is stored for the next stage-2 configuration and also sent to native code at once
     * with the current display rotation.
     */
    public void setFacingFront(boolean facingFront) {
        this.facingFront = facingFront;
        setFacingFrontCamera(facingFront, cameraView.getDisplayRotation());
    }

    private void setFilterTexture(int key) {

        // The key is passed to the camera view as a colour-effect string: 1 from onSurfaceCreated
        // and updateSize, 0 on each stage-3 frame.
        cameraView.setColorEffect(String.valueOf(key));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The GPU check reads GL_RENDERER, so it runs here while the GL context is current, and
        // only when face processing is on.
        if (RecorderManager.faceUnityEnabled)
            checkGpuLimit();
        cameraView.viewPrepared = true;
        // Native initialisation returns the texture id behind the SurfaceTexture; the camera view
        // gets both ids together with the current EGL context.
        textureId = initilize();
        surfaceTexture = new SurfaceTexture(textureId);
        stage = 1;
        loadFilters();
        cameraView.onTextureReady(surfaceTexture, EGL14.eglGetCurrentContext(), textureId);
        setFilterTexture(1);
        cameraView.scheduleRestart();
    }

    public void resetSize() {
        targetHeight = -1;
        targetWidth = -1;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        viewWidth = width;
        viewHeight = height;
        cameraView.closing = false;
        // Any queued start-preview is removed before one is posted, so a surface change leaves
        // exactly one start-preview pending.
        cameraView.restartHandler.removeCallbacks(cameraView.refreshRunnable);
        cameraView.restartHandler.removeCallbacks(cameraView.startPreviewRunnable);
        cameraView.restartHandler.post(cameraView.startPreviewRunnable);
        setRendering(true);
        updateSize();
        // When a camera switch is in progress, a refresh is posted as well and the switch flag is
        // cleared.
        if (cameraView.switching) {
            cameraView.switching = false;
            cameraView.restartHandler.removeCallbacks(cameraView.refreshRunnable);
            cameraView.restartHandler.post(cameraView.refreshRunnable);
        }
        // The crop target and player setup are deferred to drawFrame so that they run with the GL
        // context current.
        needInitPlayer = true;
        needUpdateTarget = true;
    }

    private void startPlayer() {
        // Hands every media player registered with RecorderManager to native code.
        initPlayer(RecorderManager.getMediaPlayers());
    }

    private void loadFilters() {
        try {
            // Asset names are split on "-" and the part before the first dash is the integer
            // filter key, so "3-warm" yields key 3. Only the first file whose key parses is built
            // with defined true. A name that fails to parse is skipped without a message, and an
            // empty or missing folder falls back to the default levels.
            String[] fileNames = cameraView.getResources().getAssets().list("filter");
            if (fileNames != null && fileNames.length > 0) {
                boolean defined = true;
                for (int i = 0; i < fileNames.length; i++) {
                    try {
                        String fileName = fileNames[i];
                        String[] fields = fileName.split("-");
                        if (fields != null && fields.length > 0) {
                            int key = Integer.parseInt(fields[0]);
                            cameraView.buildLevels(key, defined);
                            loadFilter(key, "filter/" + fileName);
                            defined = false;
                        }
                    } catch (Exception e) { }
                }
            } else {
                cameraView.fillDefaultLevels();
            }
        } catch (IOException e) {
        }
    }

    /**
     * @return true only when reading the asset failed
     */
    private boolean loadFilter(int index, String path) {
        try {
            final InputStream inputStream = cameraView.getResources().getAssets().open(path);
            // The asset is read in a single call, with available() as the buffer size. The bytes
            // go to native filter setup, and a negative result is only logged.
            final byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            int errorCode = initilizeFilter(index, buffer);
            if (errorCode < 0) {
                LogUtil.e(TAG, "Initilize camera filter failed!");
            }
            return false;
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * When orientation is not a multiple of 180, the camera width and height are swapped; for
     * example a 1280x720 camera gives a 720x1280 target. Capping stage at 2 makes the next frame
     * reconfigure native sizes with the new target.
     */
    public void updateSize() {
        synchronized (lock) {
            final CameraParameters config = cameraView.getCameraParams();
            final int rotation = cameraView.orientation;
            if (stage > 2) stage = 2;
            if (rotation % 180 != 0) {
                targetWidth = config.getHeight();
                targetHeight = config.getWidth();
            } else {
                targetWidth = config.getWidth();
                targetHeight = config.getHeight();
            }
            if (stage >= 2)
                stage = 2;
            setFilterTexture(1);
        }
    }

    // 由 GL 视图在表面销毁时调用
    public void onSurfaceDestroyed(GL10 gl) {
        // Recording is turned off and message 566 goes to the restart handler before anything is
        // released.
        cameraView.restartHandler.removeCallbacks(cameraView.refreshRunnable);
        cameraView.recordingEnabled = false;
        cameraView.restartHandler.obtainMessage(566).sendToTarget();
        cameraView.recorder.uninitializeTransmit();
        if (surfaceTexture != null) {
            // The frame listener is detached before the SurfaceTexture is released and the field
            // is nulled.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Native release runs last, after the Java-side texture objects are gone.
        release();
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame();
    }

    public native void renderOSD(Bitmap bitmap, int x, int y);

    public native void renderFrameFace(Bitmap bitmap);

    public void requestTarget() {
        needUpdateTarget = true;
    }

    public void requestInitPlayer() {
        needInitPlayer = true;
    }

    private void drawFrame() {
        // A crop rect from RecorderManager turns the native camera target on with its four edges;
        // a null rect turns it off.
        if (needUpdateTarget) {
            needUpdateTarget = false;
            RectF crop = RecorderManager.cameraTargetRect;
            if (crop != null)
                setCameraTarget(true, crop.left, crop.top, crop.right, crop.bottom);
            else setCameraTarget(false, 0, 0, 0, 0);
        }
        // The target offset is sent on every frame, not only when the flag is set.
        setCameraTargetOff(RecorderManager.cameraTargetOffset);
        if (needInitPlayer) {
            needInitPlayer = false;
            startPlayer();
        }
        switch (stage) {
            case 1:
                // Stage 1 only advances, so native configuration happens on the second frame at
                // the earliest.
                stage = 2;
                break;
            case 2:
                // Waits here until target and view sizes are positive; the -1 set by resetSize
                // holds the frame in this stage.
                if (targetWidth <= 0 || targetHeight <= 0 || viewWidth <= 0 || viewHeight <= 0)
                    break;
                synchronized (lock) {
                    final int rotation = cameraView.getDisplayRotation();
                    final CameraParameters parameters = new CameraParameters();
                    parameters.setViewSize(viewWidth, viewHeight);
                    parameters.setTargetSize(targetWidth, targetHeight);
                    parameters.setFrontFacing(facingFront);
                    int[] previewSize = cameraView.getPreviewSize2();
                    // Native sizes come from the view size, target size and facing; the camera
                    // preview size and display rotation are passed separately.
                    initilizeConfiguration(parameters.getSizes(), rotation, previewSize[0], previewSize[1]);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    stage = 3;
                    cameraView.closing = false;
                    if (RecorderManager.faceUnityEnabled && RecorderManager.getTextureCallBack() != null)
                        setRendering(true);
                }
                break;
            case 3:
                setFilterTexture(0);
                int textureId = this.textureId;
                synchronized (cameraView.recorder.lock) {
                    // updateTexImage runs under the recorder's lock, which the recorder also
                    // holds.
                    surfaceTexture.updateTexImage();
                }
                // While recording is enabled, a frame only clears and flushes. Setting rendering
                // here makes the first frame after recording stops take the clear branch below.
                if (cameraView.recordingEnabled) {
                    setRendering(true);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glFlush();
                    GLES20.glFinish();
                    break;
                }
                // A flagged or closing frame draws no preview: it clears the face bitmap in native
                // code, calls onAudioStopped and drops the flag. The next frame then renders
                // normally unless closing is still set.
                if (rendering || cameraView.closing) {
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    renderFrameFace(null);
                    cameraView.onAudioStopped();
                    setRendering(false);
                    GLES20.glFlush();
                    GLES20.glFinish();
                    break;
                }

                surfaceTexture.getTransformMatrix(texMatrix);
                renderParams.matrix = texMatrix;
                renderParams.size = activeParams;
                renderParams.viewport = useExtraParams ? extraParams : null;
                renderParams.timestamp = intensity;
                // The callback's output counts as a face texture only when it differs from the
                // camera texture; an equal id is treated as no face texture (0).
                if (RecorderManager.faceUnityEnabled && RecorderManager.getTextureCallBack() != null) {
                    int faceTexture = RecorderManager.getTextureCallBack().onDrawFrame(textureId, texMatrix, 1);
                    if (faceTexture != textureId) {
                        renderParams.sampleIndex = faceTexture;
                        renderParams.flags = 0;
                    } else {
                        faceTexture = 0;
                        renderParams.sampleIndex = 0;
                        renderParams.flags = 0;
                    }
                    renderPreivewData(activeParams, renderParams.viewport, renderParams.timestamp, renderParams.matrix,
                            RecorderManager.getBeautifyLevel(), faceTexture, 0);

                } else {
                    // Without the callback, the overlay bitmap is refreshed asynchronously and the
                    // camera view's face bitmap is drawn before the preview.
                    handler.post(bitmapRunnable);
                    renderFrameFace(cameraView.faceBitmap);
                    renderPreivewData(activeParams, renderParams.viewport, renderParams.timestamp, renderParams.matrix,
                            RecorderManager.getBeautifyLevel(), 0, 0);
                    renderParams.sampleIndex = 0;
                    renderParams.flags = 1;
                }
                // renderParams is one object reused on every frame; the camera view gets it with
                // this renderer, so renderWith can redraw from the same inputs.
                renderParams.renderer = this;
                cameraView.onFrameDrawn(EGL14.eglGetCurrentContext(), surfaceTexture, renderParams);
                break;
        } //end of switch 1,2,3
    }

    /**
     * Redraws with the stored inputs: sampleIndex becomes the face texture and flags the enable
     * argument, while the beautify level is read fresh.
     */
    void renderWith(RenderParams rp) {
        RenderParams params = rp;
        renderPreivewData(params.size, params.viewport, params.timestamp, params.matrix,
                RecorderManager.getBeautifyLevel(), params.sampleIndex, params.flags);
    }

    private native int renderPreivewData(int[] activeParams,
                                         int[] extraParams, double timestamp,
                                         float[] texMatrix, final int beautifyLevel, int textureFace, int textureFaceEnabled);

    private native int initilize();

    private native void release();

    private native int initilizeFilter(int key, byte[] buffer);

    private native int initilizeConfiguration(int[] asset, int displayRotation, int cameraSizeWidth, int cameraSizeHeight);

    private native void setFacingFrontCamera(boolean facingFront2, int rotation);

    private native int setCameraTarget(boolean enable, float left, float top, float right, float bottom);

    private native void setCameraTargetOff(float dis);

    public native void initilizeCustomFrameBmp(Bitmap bitmap);

    private native int initPlayer(RdMediaPlayer[] arr);

    public void setCustomData(ICustomData data) {
        this.customData = data;
    }

    private void checkGpuLimit() {
        CameraParameters parameters = cameraView.getCameraParams();
        // Only camera sizes above 640 in some dimension are checked. For a Mali renderer string,
        // the model number is the text after the first "T", or else the text between the first "-"
        // and "MP". For example "Mali-T760" gives 760, which is below 800, so low preview is
        // turned on through the restart handler.
        if (parameters.getWidth() <= 640 && parameters.getHeight() <= 640) return;
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if (TextUtils.isEmpty(renderer)) return;
        if (renderer.contains("Mali-")) {
            String identifier = "";
            if (renderer.contains("T"))
                identifier = renderer.substring(renderer.indexOf("T") + 1, renderer.length());
            else if (renderer.contains("MP"))
                identifier = renderer.substring(renderer.indexOf("-") + 1, renderer.indexOf("MP"));
            int mti = 0;
            if (TextUtils.isEmpty(identifier)) return;
            mti = Integer.parseInt(identifier.trim());
            if (mti < 800)
                cameraView.restartHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecorderManager.setLowPreview(true);
                    }
                });
        }
    }
}
