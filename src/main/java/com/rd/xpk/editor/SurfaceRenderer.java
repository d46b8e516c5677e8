/*
 * Drives GL drawing through a native renderer by stepping a state machine on each onDrawFrame:
 * init, viewport setup, optional filter init, reset, then per-frame rendering. Surface callbacks
 * and the aspect-ratio and clip-mode setters move the state back to viewport setup and pass 1 to
 * setRenderMode so the next frames redo it, while the rendering step passes 0. Native code reaches
 * the renderer through the static postEventFromNative, which resolves a WeakReference, to create
 * surface textures, request frames, or schedule a filter init or a reset. State, sizes, aspect
 * ratio, clip mode and the pending flag are shared across threads and mostly changed under
 * viewportRect's lock.
 */
package com.rd.xpk.editor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rd.xpk.editor.utils.Logger;
import com.rd.xpk.editor.utils.NativeLoader;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SurfaceRenderer implements GL2ViewBase.GLRenderer {
	/**
	 * The state values are ordered, and the code compares them with >, so INIT_FILTER, RESET and
	 * RENDING all count as past viewport setup; reordering the values would change those checks.
	 */
	public final static int RENDER_NONE = 0;
	public final static int RENDER_INIT = 1;
	public final static int RENDER_INIT_RANGE = 2;
	public final static int RENDER_INIT_FILTER = 3;
	public final static int RENDER_RESET = 4;
	public final static int RENDING = 5;
	/**
	 * renderState, the setters and postEventFromNative change it under viewportRect's lock, while
	 * onSurfaceCreated and onSurfaceChanged write it without the lock.
	 */
	private int state = RENDER_NONE;

	protected int m_nWidth = 0;
	protected int m_nHeight = 0;
	private float aspectRatio = 0.0f;

	/**
	 * Only read here: zero makes the handler and postEventFromNative drop events with a warning,
	 * and makes finalize skip native_finalize.
	 */
	private long m_lNativeContext;
	private GL2ViewBase view;
	private MessageHandler handler;
	private ArrayList<ExSurfaceTexture> textures;
	/**
	 * Holds the computed viewport and also serves as the lock for the render state.
	 */
	private final Rect viewportRect = new Rect();
	private int clearColor = Color.BLACK;
	/**
	 * 1 fits the viewport with MediaObject.getClipSrcRect, 2 with getClipDstRect, and any other
	 * value uses the full surface.
	 */
	private int clipMode = 1;
	private boolean ready;
	/**
	 * Set when a filter init is requested before the viewport exists, or when a viewport change
	 * interrupts INIT_FILTER, so that INIT_RANGE runs the filter init right after it.
	 */
	private boolean pendingFilterInit;

	@SuppressLint("HandlerLeak")
	private class MessageHandler extends Handler {
		private SurfaceRenderer renderer;

		/**
		 * @param o
		 *            - the renderer.
		 * @param looper
		 *            - the event pump.
		 */
		public MessageHandler(SurfaceRenderer o, Looper looper) {
			super(looper);
			renderer = o;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only checks that the native context still exists; no message types are dispatched
			// here.
			if (renderer.m_lNativeContext == 0) {
				Logger.w("Renderer", "Surface renderer went away with unhandled events");
				return;
			}
		}
	}

	public SurfaceRenderer(GL2ViewBase view) {
		this.view = view;
		textures = new ArrayList<ExSurfaceTexture>();
		setUp();
	}

	@Override
	protected void finalize() {
		if (m_lNativeContext != 0) {
			native_finalize();
		}
	}

	/**
	 * Clears to clearColor on every call, then performs one state step, so starting from
	 * RENDER_INIT the first native_renderFrame comes on the third call at the earliest.
	 */
	private void renderState(GL10 gl) {
		clearBackground();
		synchronized (viewportRect) {
			switch (state) {
			case RENDER_INIT:
				state = RENDER_INIT_RANGE;
				// Mode 0 with zero size, because no surface size is known yet.
				native_initRenderer(RENDER_NONE, 0, 0);
				break;
			case RENDER_INIT_RANGE:
				if (m_nWidth != 0 && m_nHeight != 0 && aspectRatio > 0)// 初始化时获得尺寸之后才可使用
				{
					// Example: with clip mode 0 and a 1080x1920 surface the viewport is
					// (0,0,1080,1920); modes 1 and 2 let MediaObject fit aspectRatio inside the
					// surface.
					switch (clipMode) {
					case 1:
						MediaObject.getClipSrcRect(m_nWidth, m_nHeight, aspectRatio, viewportRect);
						break;
					case 2:
						MediaObject.getClipDstRect(aspectRatio, m_nWidth, m_nHeight, viewportRect);
						break;
					default:
						viewportRect.set(0, 0, m_nWidth, m_nHeight);
					}

					GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());
					// Init mode 1 with the viewport size; a pending filter init then runs with the
					// same size and goes through RESET before rendering.
					native_initRenderer(RENDER_INIT, viewportRect.width(), viewportRect.height());
					if (pendingFilterInit) {
						native_initRenderer(2, viewportRect.width(), viewportRect.height());
						pendingFilterInit = false;
						state = RENDER_RESET;
					} else {
						state = RENDING;
					}
				}
				break;
			case RENDER_INIT_FILTER:
				// Reuses the viewport computed earlier; postEventFromNative enters this state only
				// from RESET or RENDING, so viewportRect is already filled.
				native_initRenderer(2, viewportRect.width(), viewportRect.height());
				pendingFilterInit = false;
				state = RENDER_RESET;
				break;
			case RENDER_RESET:
				native_reset();
				state = RENDING;
				break;
			case RENDING:
				// Reapplies the viewport on every frame and passes 0 to setRenderMode before
				// drawing.
				GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());
				view.setRenderMode(0);
				native_renderFrame();
				break;
			}
		}
	}

	/**
	 * Each texture made for the native side is kept, so onSurfaceDestroyed can release all of
	 * them.
	 */
	private ExSurfaceTexture createTexture(int texture) {
		ExSurfaceTexture ext = new ExSurfaceTexture(texture);
		textures.add(ext);
		return ext;
	}

	private void setUp() {
		Looper looper;
		// Prefers the calling thread's looper and falls back to the main looper; with neither,
		// handler stays null and postEventFromNative ignores every message except texture
		// requests.
		if ((looper = Looper.myLooper()) != null) {
			handler = new MessageHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new MessageHandler(this, looper);
		} else {
			handler = null;
		}
		native_setup(new WeakReference(this));
	}

	private static final native void native_init();

	private final native void native_setup(Object object);

	private final native void native_finalize();

	private native void native_release();

	private final native void native_renderFrame();

	private final native void native_initRenderer(int mode, int width, int height);

	private final native void native_reset();

	private final native void native_viewDestroyed();

	private void releaseTextures() {
		for (ExSurfaceTexture texture : textures) {
			texture.release();
		}
		textures.clear();
	}

	static {
		// The libraries must be loaded before native_init, the first native call, can run.
		NativeLoader.loadLibrary();
		native_init();
	}

	private void clearScreen(int color) {
		// Each channel is scaled from 0..255 to 0..1, so Color.BLACK, the default, gives
		// (0,0,0,1).
		float r = Color.red(color) / 255.0f;
		float g = Color.green(color) / 255.0f;
		float b = Color.blue(color) / 255.0f;
		float a = Color.alpha(color) / 255.0f;
		GLES20.glClearColor(r, g, b, a);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	@SuppressWarnings("rawtypes")
	private static Object postEventFromNative(Object weakRef, int msg, int arg1, int arg2, Object object) {
		// Null once the renderer has been collected, and in that case the event is dropped.
		SurfaceRenderer renderer = (SurfaceRenderer) ((WeakReference) weakRef).get();
		if (renderer == null) {
			return null;
		}
		// native side asks for a new surface texture
		switch (msg) {
		// Texture requests are served before the handler and native-context checks, and the new
		// texture is returned; every other message returns null.
		case 2:
			return renderer.createTexture(arg1);
		}

		if (renderer.handler != null) {
			if (renderer.m_lNativeContext == 0) {
				Logger.w("Renderer", "Surface renderer went away with unhandled events");
				return null;
			}
			switch (msg) {
			case 1:
				// Frame requests are ignored until the state machine reaches RENDING.
				if (renderer.state == RENDING) {
					renderer.requestRender();
				}
				break;
			case 3:
				synchronized (renderer.viewportRect) {
					// From RESET or RENDING the filter init runs on the next frame; earlier states
					// only set the flag, which a later INIT_RANGE or INIT_FILTER step clears.
					if (renderer.state > RENDER_INIT_FILTER) {
						renderer.state = RENDER_INIT_FILTER;
						renderer.view.setRenderMode(1);
					} else {
						renderer.pendingFilterInit = true;
					}
				}
				break;
			case 4:
				synchronized (renderer.viewportRect) {
					// Only RENDING falls back to RESET, and earlier states keep their step, but a
					// render mode of 1 is set either way.
					if (renderer.state > RENDER_RESET) {
						renderer.state = RENDER_RESET;
					}
					renderer.view.setRenderMode(1);
				}
				break;
			default:
				Logger.e("Renderer", "Unknown message type " + msg);
				break;
			}
		}

		return null;
	}

	private void clearBackground() {
		clearScreen(clearColor);
	}

	/**
	 * An unchanged value does nothing; otherwise any state past INIT_RANGE returns to it so the
	 * viewport is recomputed, keeping a pending filter init if INIT_FILTER was interrupted. A
	 * ratio of 0 or less keeps INIT_RANGE waiting.
	 */
	void setAspectRatio(float aspectRatio) {
		synchronized (viewportRect) {
			if (this.aspectRatio == aspectRatio) {
				return;
			}
			this.aspectRatio = aspectRatio;
			if (state > RENDER_INIT_RANGE) {
				if (state == RENDER_INIT_FILTER) {
					pendingFilterInit = true;
				}
				state = RENDER_INIT_RANGE;
			}
			view.setRenderMode(1);
		}
	}

	void setClearColor(int color) {
		clearColor = color;
	}

	void setReady(boolean ready) {
		this.ready = ready;
	}

	boolean isReady() {
		return ready;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Every new surface restarts the whole sequence from RENDER_INIT.
		state = RENDER_INIT;
		view.setRenderMode(1);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A zero width or height keeps INIT_RANGE waiting; the state rollback follows the same
		// rule as setAspectRatio.
		m_nWidth = width;
		m_nHeight = height;
		if (state > RENDER_INIT_RANGE) {
			if (state == RENDER_INIT_FILTER) {
				pendingFilterInit = true;
			}
			state = RENDER_INIT_RANGE;
		}
		view.setRenderMode(1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		renderState(gl);
	}

	@Override
	public void onSurfaceDestroyed(GL10 gl) {
		// Textures made on native request are released and the list cleared before
		// native_viewDestroyed runs.
		releaseTextures();
		native_viewDestroyed();
	}

	public void release() {
		native_release();
	}

	protected void requestRender() {
		view.requestRender();
	}

	/**
	 * Same rule as setAspectRatio: unchanged values are ignored, and otherwise viewport setup is
	 * redone on the next frame.
	 */
	void setClipMode(int clipMode) {
		synchronized (viewportRect) {
			if (this.clipMode == clipMode) {
				return;
			}
			this.clipMode = clipMode;
			if (state > RENDER_INIT_RANGE) {
				if (state == RENDER_INIT_FILTER) {
					pendingFilterInit = true;
				}
				state = RENDER_INIT_RANGE;
			}
			view.setRenderMode(1);
		}
	}
}
