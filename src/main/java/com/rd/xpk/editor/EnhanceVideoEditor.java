/*
 * Wraps a native video engine that previews, snapshots and exports a list of media clips.
 * EnhanceVideoEditor keeps the clips in an id-indexed, sortable MediaObjectList and derives one
 * output frame size from their aspect ratios and a maximum edge. That size is pushed both to each
 * clip and to the native prepare and save calls. Native callbacks enter through
 * postEventFromNative. Some requests are answered on the spot, such as decoding an image or
 * probing a file. All other events are queued to an EventHandler, which calls the registered
 * listeners and polls save progress every 100 ms. During a save the editor holds a partial wake
 * lock, or a screen-off receiver that cancels the save, until the save-finished event releases it.
 */
package com.rd.xpk.editor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.rd.xpk.editor.modal.AacEncoderConfig;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpk.editor.modal.VideoEncodingConfig;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.utils.AppUtils;
import com.rd.xpk.editor.utils.NativeLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Instance state is shared by the calling thread and the native callback thread, so the decode and
 * probe helpers are synchronized and reuse the fields they hold.
 */
@SuppressWarnings("unused")
public final class EnhanceVideoEditor {

	/** 打开视频解码器失败 */
	public static final int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
	/** 打开音频解码器失败 */
	public static final int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
	/** 解码视频失败 */
	public static final int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
	/** 解码音频失败 */
	public static final int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
	/** 打开视频编码器失败 */
	public static final int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
	/** 打开音频编码器失败 */
	public static final int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
	/** 编码视频失败 */
	public static final int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
	/** 编码音频失败 */
	public static final int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
	/** 核心层接口调用失败 */
	public static final int RESULT_CORE_API_CALL_FAILED = -7;
	/** 参数不正确 */
	public static final int RESULT_INVALID_PARAM = -4;
	/** 存储设备剩余空间不足 */
	public static final int RESULT_CORE_ERROR_LOW_DISK = -281;
	/** 未知错误 */
	public static final int RESULT_CORE_ERROR_UNKNOWN = -257;
	/** 加载图片失败 */
	public static final int RESULT_CORE_ERROR_LOAD_IMAGE = -274;
	/** 加载视频失败 */
	public static final int RESULT_CORE_ERROR_LOAD_VIDEO = -275;
	/** 执行成功 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * This code is positive, so any caller that tests result >= 0 counts it as success.
	 */
	public static final int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
	/**
	 * If native posts event 200 with this value as arg1, it reaches OnInfoListener, because it
	 * lies outside the 101..103 range that EventHandler keeps for saving.
	 */
	public static final int MEDIA_INFO_GET_VIDEO_HIGHTLIGHTS = 201;

	/**
	 * 保存过程中被取消
	 */
	public static final int RESULT_SAVE_CANCEL = -8;
	/**
	 * Like the highlights code, this value is above 103, so as an event-200 arg1 it goes to
	 * OnInfoListener.
	 */
	public static final int MEDIA_INFO_RESTART_WHILE_AUTO_REPEAT = 202;

	static {
		// Runs once when the class loads, so every native method below has its library bound
		// before any call.
		NativeLoader.loadLibrary();
	}

	/**
	 * Set by the constructor and nulled by release(), so getContext() returns null after release.
	 */
	private Context appContext;
	/**
	 * Java-side list of clips, indexed by id; it sets output sizes and filters and becomes null
	 * after release().
	 */
	private MediaObjectList mediaObjects;

	/**
	 * Ratio returned by the last getMediaObjectOutSize call; native_setSaveParam gets this value,
	 * not the ratio a caller passed in.
	 */
	private double aspectRatio;
	/**
	 * Both output dimensions keep these defaults until applyOutputSize runs; the image decode
	 * helpers also use them as the target when native asks for a size of zero or less.
	 */
	private int outputWidth = 640;
	private int outputHeight = 360;

	private EventHandler eventHandler;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnSaveListener saveListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	/**
	 * Non-null only while a save holds the lock; it stays null when acquire() failed and
	 * screenOffReceiver was registered instead.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Becomes true once the native snapshot session has been opened by getSnapshot, and false
	 * again after resetSnapshot succeeds.
	 */
	private boolean snapshotTaken = false;
	/**
	 * Read only by prepare when autoStart is true, where it adds bit 2 to the prepare flag.
	 */
	private boolean snapshotExMode;
	/**
	 * Registered only when the save wake lock could not be acquired; turning the screen off then
	 * cancels the running save.
	 */
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			cancelSave();
		}
	};

	/**
	 * The longest output edge. setMaximumWH never stores less than 112, but this default of 640
	 * does not pass through that check.
	 */
	private int maximumWH = 640;

	/*
	 * Pointer to the native context, managed by the native code.
	 */

	@SuppressWarnings("unused")
	private long m_lNativeContext;
	/**
	 * The bitmap last handed to native. It is recycled at the start of the next decode and on
	 * release or finalize, so a returned bitmap is valid only until then.
	 */
	private Bitmap decodedBitmap;

	private OnVideoSizeChangedListener videoSizeChangedListener;

	/**
	 * One options object is shared by every decode. Each pass sets inJustDecodeBounds before it
	 * decodes, because an earlier pass may have left either value.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * The Rect that loadImageBounds returns; each call overwrites it.
	 */
	private Rect boundsRect = new Rect();
	/**
	 * Receives the padding output of decodeStream; its value is never read.
	 */
	private Rect tempRect = new Rect();

	/**
	 * Reused by each probeMedia call, so the array it returns reflects only the latest probe.
	 */
	private VideoEncodingConfig probeInfo = new VideoEncodingConfig();

	private static final native void native_init(boolean debug,
			String logSaveDir, String[] appInfo, Object assetManager);

	/**
	 * Receives the WeakReference built in initEventHandler; native passes that same object back as
	 * the first argument of postEventFromNative.
	 */
	private final native void native_setup(Object Editor_this, Object assets);

	private final native void native_finalize();

	private native void native_setRenderer(SurfaceRenderer renderer);

	/**
	 * Prepares the media for playback.
	 * 
	 * @param widthAdjustSize
	 *            调整宽到某一个值,之后用getWidth()获取真实值
	 * @param heightAdjustSize
	 *            调整高到某一个值,之后用getHeight()获取真实值
	 */
	private native int native_prepare(int widthAdjustSize,
			int heightAdjustSize, int volume, int prepareFlag);

	/**
	 * Asynchronously prepares the media for playback.
	 */
	private native void native_prepareAsync(int widthAdjustSize,
			int heightAdjustSize, int volume, int prepareFlag,
			boolean asyncStart);

	/**
	 * Parses the file in native code and works on the int configuration arrays of a
	 * VideoEncodingConfig and an AacEncoderConfig.
	 */
	private static native int native_getMediaInfo(String uri, int[] inConfig,
			int[] outConfig);

	/**
	 * Start playback.
	 * 
	 * @see #stop()
	 * @see #pause()
	 */
	private native void native_start();

	/**
	 * Stop playback.
	 * 
	 * @see #start()
	 */
	private native void native_stop();

	/**
	 * Pause playback.
	 * 
	 * @see #start()
	 */
	private native void native_pause();

	/**
	 * Seeks to specified time position.
	 * 
	 * @param msec
	 *            the offset in milliseconds from the start to seek to
	 */
	private native void native_seekTo(int msec);

	private native int native_getDuration();

	private native int native_getCurrentPosition();

	private native int native_setAutoRepeat(boolean autoRepeat);

	/**
	 * Releases resources associated with this EnhanceVideoEditor object.
	 */
	private native void native_release();

	/**
	 * Resets the EnhanceVideoEditor to its uninitialized state.
	 */
	private native void native_reset();

	/**
	 * Static form that grabs a frame straight from a URL; the instance form works on the prepared
	 * timeline.
	 */
	static private native int native_getSnapshot(String url, Bitmap bNew,
			int position, boolean keyFrame);

	/**
	 * The first argument acts as a command: getSnapshot opens a session with 0 or 4, grabs a frame
	 * with 1, and resetSnapshot sends 2.
	 */
	private native int native_getSnapshot(int frameCount, int position,
			Bitmap bNew);

	/**
	 * renderMode receives SaveMode.ordinal(), so the order of the SaveMode constants is part of
	 * the native contract.
	 */
	private native int native_setSaveParam(int[] videoConfig, int[] audioConfig,
			double aspectRatio, int renderMode);

	/**
	 * EventHandler reports this value against a maximum of 1000.
	 */
	private native int native_getSavingProgress();

	/**
	 * The second argument is the free space, in MB, of the volume at the output path, as measured
	 * by availableSpaceMb.
	 */
	private native int native_save(String path, double freeSpaceMb);

	private native int native_cancelSave();

	// Clip操作
	private native int native_addDataSource(MediaObject obj);

	private native int native_updateDataSource(MediaObject oldObj,
			MediaObject newObj);

	private native int native_addAudioSource(MediaObject obj, boolean is_encode);

	private native boolean native_isPlaying();

	private native int native_initilizeFilter(byte[] bFilterConfigData);

	public static native void native_testCodec(Surface surface,
			ByteBuffer binary, int mode, int value);

	/**
	 * Native calls this static entry point with the weak reference it got from native_setup. Event
	 * codes 300, 301 and 400 are requests whose answer is the return value, computed on the
	 * calling thread. Every other code is posted to the EventHandler and returns null.
	 */
	private static Object postEventFromNative(Object enhanceediteor_ref,
			int what, int arg1, int arg2, Object obj) {
		EnhanceVideoEditor Editor = (EnhanceVideoEditor) ((WeakReference<?>) enhanceediteor_ref)
				.get();
		// The editor has been garbage collected, so the event is dropped.
		if (Editor == null) {
			return null;
		}
		// Event 300 decodes a bitmap scaled toward an arg1×arg2 target. Event 301 returns scaled
		// and original bounds in a Rect. In both, obj is the file path.
		if (300 <= what && 301 >= what) {
			Object bTemp = null;
			try {
				if (300 == what)
					bTemp = Editor.decodeScaledBitmap(arg1, arg2, (String) obj);
				else
					bTemp = Editor.loadImageBounds((String) obj, arg1, arg2);
			} catch (Exception e) {
				// Any decode failure, including a bad cast or an unreadable file, reaches native
				// as null.
				bTemp = null;
			}
			return bTemp;
		} else if (400 == what) {
			// Event 400 returns the probed configuration array, or null when the file cannot be
			// read.
			return Editor.probeMedia((String) obj);
		}

		// The handler is null after release(), and then queued events are silently dropped.
		if (Editor.eventHandler != null) {
			Message m = Editor.eventHandler.obtainMessage(what, arg1, arg2, obj);
			Editor.eventHandler.sendMessage(m);
		}
		return null;
	}

	/**
	 * 获取可用磁盘空间的大小(单位: MB)
	 * 
	 * @return 当前设备的可用空间
	 */
	private double availableSpaceMb(String pathToCheck) {

		// StatFs needs an existing path. A file path, or one not yet created, is replaced by its
		// parent, and a missing parent falls back to external storage.
		File f = new File(pathToCheck);
		if (!f.exists() || f.isFile()) {
			f = f.getParentFile();
		}
		if (!f.exists()) {
			f = Environment.getExternalStorageDirectory();
		}
		StatFs stat = new StatFs(f.getAbsolutePath());
		try {
			long sdAvailSize;
			long blockSize;
			// 使用getBlockSizeLong避免溢出
			if (AppUtils.hasJellyBeanMR2()) {
				blockSize = stat.getBlockSizeLong();
				// Four blocks are taken off the free count. For example, 262148 free blocks of
				// 4096 bytes leave 262144 × 4096 bytes, which is 1024.0 MB.
				sdAvailSize = stat.getAvailableBlocksLong() - 4;
			} else {
				blockSize = stat.getBlockSize();
				sdAvailSize = stat.getAvailableBlocks() - 4;
			}
			return (double) sdAvailSize * blockSize / 1024.0 / 1024.0;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Rounds value up to the next multiple of aligment, which must be a power of two for the mask
	 * to work. For example, alignTo(202, 16) computes 217 & ~15 = 208, and alignTo(360, 2) stays
	 * 360.
	 */
	private static int alignTo(int value, int aligment) {
		aligment--;
		return (value + aligment) & (~aligment);
	}

	/**
	 * 获取多媒体文件信息，并写入info
	 * 
	 * @param uri
	 * @return 返回文件总时长，单位为Ms。
	 */
	private synchronized static int readMediaInfo(String uri,
			VideoEncodingConfig info) {
		// Stays -1 if any step throws. That includes a missing metadata key, because
		// parseInt(null) throws. In that case info may be only partly filled.
		int duration = -1;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(uri);
			if (info != null) {
				info.setVideoRotate(Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
				// A 90° or 270° rotation swaps the width and height keys, so info holds the
				// displayed size. For example, a 1920×1080 stream rotated 90 is stored as
				// 1080×1920.
				boolean isDegrees = 0 != (info.getVideoRotate() % 180);
				int width = Integer.parseInt(retriever
						.extractMetadata(isDegrees ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
								: MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				int height = Integer.parseInt(retriever
						.extractMetadata(isDegrees ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
								: MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				info.setHasAudio("yes".equals(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
				info.setVideoEncodingBitRate(Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
				info.setVideoSize(width, height);
			}
			duration = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception ex) {
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { }
		}
		return duration;
	}

	/**
	 * 开始保存
	 * 
	 * @param saveMode
	 *            SAVE_MODE_NORMAL , SAVE_MODE_FASTJOIN, SAVE_MODE_REVERSE,
	 *            SAVE_MODE_FAST_REVERSE
	 */
	private int startSave(final String savePath, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, OnSaveListener onSaveListener,
			final float aspectRatio, final SaveMode saveMode) {
		// Keeps the clip size by passing keepClipSize as true.
		return startSave(savePath, saveConfig, audioConfig, onSaveListener,
				aspectRatio, true, saveMode);
	}

	/**
	 * 开始保存
	 * 
	 * @param path
	 *            保存路径
	 * @param saveConfig
	 *            视频参数设置
	 * @param audioConfig
	 *            音频参数设置
	 * @param onSaveListener
	 *            保存进度回调接口
	 * @param aspectRatio
	 *            保存比例 (-1表示按照视频参数的宽高计算)
	 * @param keepClipSize
	 *            是否保留原来的尺寸(目标保存尺寸就是剪辑的)
	 * @param saveMode
	 *            保存模式
	 * SAVE_MODE_NORMAL , SAVE_MODE_FASTJOIN, SAVE_MODE_REVERSE,
	 *            SAVE_MODE_FAST_REVERSE
	 */
	private int startSave(final String path, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, OnSaveListener onSaveListener,
			final float aspectRatio, boolean keepClipSize,
			final SaveMode saveMode) {
		// A null config is replaced by a default one, whose dimensions then set the maximum edge.
		if (saveConfig == null) {
			saveConfig = new VideoEncodingConfig();
		}

		// The larger configured dimension becomes the longest output edge; setMaximumWH raises
		// anything below 112.
		setMaximumWH(Math.max(saveConfig.getVideoWidth(), saveConfig.getVideoHeight()));


		// An aspect of -1 is replaced by the config's own ratio, so 1280×720 gives about 1.778.
		// The hardware-encoder flag chooses 16-pixel width alignment. A square config forces
		// isAspectMode false, so its side is the maximum edge itself.
		applyOutputSize((aspectRatio == -1) ? ((float) saveConfig.getVideoWidth() / saveConfig
						.getVideoHeight()) :aspectRatio,
				saveConfig.HWEncoderEnabled(),
				(saveConfig.getVideoWidth() == saveConfig.getVideoHeight())? false : keepClipSize);

		// The config's requested size is overwritten with the computed output size before it goes
		// to native.
		saveConfig.setVideoSize(outputWidth, outputHeight);
		int[] aacConfig = (audioConfig != null) ? audioConfig
				.getConfiguration() : null;
		int result;
		if (saveMode == SaveMode.SAVE_MODE_REVERSE) {
			// Reverse mode recomputes the input buffer bound before the configuration array is
			// read.
			saveConfig.calcMaxInputBufferSize(1200000);
		}
		result = native_setSaveParam(saveConfig.getConfiguration(), aacConfig,
				this.aspectRatio, saveMode.ordinal());
		// Only a non-negative native result starts the save. Negative codes are returned
		// without a wake lock or a listener being set.
		if (result >= 0) {
			// The listener is stored before native_save, so EventHandler finds it when the start
			// event (101) arrives.
			saveListener = onSaveListener;
			wakeLock = ((PowerManager) getContext().getSystemService(
					Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "VideoEditorSave");
			// On the fallback path wakeLock stays null. EventHandler's case 102 depends on that to
			// decide whether to release the lock or unregister the receiver.
			try {
				wakeLock.acquire();
			} catch (Exception e) {
				wakeLock = null;
				getContext().registerReceiver(
						screenOffReceiver,
						new IntentFilter(Intent.ACTION_SCREEN_OFF));
			}
			// Free space is measured at the output path, because that volume receives the file.
			result = native_save(path, availableSpaceMb(path));
		}
		return result;
	}

	/**
	 * 解码文件
	 * 
	 * @param w
	 * @param h
	 * @param filepath
	 */
	private synchronized Bitmap decodeScaledBitmap(int w, int h,
			String filepath) {
		// Frees the previous decode first, so only one decoded bitmap is ever held.
		Bitmap bm = null;
		recycleDecodedBitmap();

		if (w <= 0 || h <= 0) {
			w = outputWidth;
			h = outputHeight;
		}
		// This is a two-pass decode. The first pass reads only the bounds, which fills outWidth
		// and outHeight. AppUtils turns those and the target into inSampleSize, and the second
		// pass decodes the pixels at that sampling.
		if (decodeBitmap(filepath, true) == true) {
			int scale = AppUtils.calculateInSampleSize(decodeOptions, w, h);
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = scale;
			if (decodeBitmap(filepath, false) == true) {
				bm = decodedBitmap;
			}
		}

		return bm;
	}

	/**
	 * Returns a Rect packed as (scaled width, scaled height, original width, original height). For
	 * example, a 4000×3000 image with a sample size of 4 gives (1000, 750, 4000, 3000). It returns
	 * null when the bounds cannot be read.
	 */
	private synchronized Rect loadImageBounds(String filepath, int width,
			int height) {
		InputStream inputStream = null;
		Rect rect = null;
		try {
			inputStream = openStream(getContext(), filepath);
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, decodeOptions);
			if (decodeOptions.outWidth > 0 && decodeOptions.outHeight > 0) {
				if (width <= 0 || height <= 0) {
					width = outputWidth;
					height = outputHeight;
				}
				int scale = AppUtils.calculateInSampleSize(decodeOptions, width, height);
				rect = boundsRect;
				rect.set(decodeOptions.outWidth / scale, decodeOptions.outHeight / scale, decodeOptions.outWidth, decodeOptions.outHeight);
			}
		} catch (Exception ex) {
			Log.e("EnhanceVideoEditor", "loadImageBounds unable to decode stream: " + ex);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException ignored) {
			}
		}
		return rect;
	}

	private static InputStream openStream(Context context, String url)
			throws IOException, FileNotFoundException {
		InputStream is;

		if (url.startsWith("asset://") && context != null) {
			String name;
			if (url.startsWith("asset:///")) {
				name = url.replace("asset:///", "");
			} else {
				name = url.replace("asset://", "");
			}

			is = context.getAssets().open(name);
		} else {
			is = new FileInputStream(url);
		}

		return is;
	}

	private synchronized void recycleDecodedBitmap() {
		if (decodedBitmap != null) {
			decodedBitmap.recycle();
			decodedBitmap = null;
		}
	}

	/**
	 * A ratio of 0 means no provider has been seen yet; 1 means square, or providers that disagree
	 * on orientation.
	 */
	private static class AspectState {
		public float ratio = 0;
		public int count = 0;
	}

	/**
	 * Stores the ratio and size, then hands the size to every clip already in the list. Clips
	 * added later do not get it until the next call or updatePreparedSource.
	 */
	private void applyOutputSize(float aspectRatio, boolean enableHWEncoder,
			boolean isAspectMode) {
		OutputSize outputSize = new OutputSize(0, 0);
		this.aspectRatio = getMediaObjectOutSize(mediaObjects, aspectRatio,
				getMaximumWH(), outputSize, enableHWEncoder,isAspectMode);
		outputWidth = outputSize.width;
		outputHeight = outputSize.height;

		// 更新到数据源
		for (int i = 0; i < mediaObjects.size(); i++) {
			mediaObjects.get(i).applyOutputRectangle(outputWidth, outputHeight,
					this);
		}
	}

	/**
	 * The first provider sets the ratio. A later provider that is square, or whose orientation
	 * differs, collapses the ratio to 1 and returns false to end the scan. A later one with the
	 * same orientation leaves the first ratio as it is. For example, 1.5 followed by 0.75 gives 1.
	 */
	private static boolean updateAspectState(AspectRatioProvider arp,
			AspectState st, float f) {
		st.count++;

		if (st.ratio == 0) {
			st.ratio = arp.getDisAspectRatio(f);
		} else {
			if (st.ratio == 1 || arp.getDisAspectRatio(f) == 1
					|| (st.ratio > 1 && arp.getDisAspectRatio(f) < 1)
					|| (st.ratio < 1 && arp.getDisAspectRatio(f) > 1)) {
				st.ratio = 1;
				return false;
			}
		}

		return true;
	}

	/**
	 * Only the three-slash asset form is recognised here; every other string is opened as a file.
	 * In bounds mode, success means only that the stream opened.
	 */
	private boolean decodeBitmap(String filepath, boolean isInJustDecodeBounds) {
		InputStream inputStream = null;
		try {
			if (filepath.startsWith("asset:///")) {
				inputStream = getContext().getAssets().open(
						filepath.replace("asset:///", ""));
			} else {
				inputStream = new FileInputStream(filepath);
			}
			decodeOptions.inJustDecodeBounds = isInJustDecodeBounds;
			decodedBitmap = BitmapFactory.decodeStream(inputStream, tempRect,
					decodeOptions);
			if (isInJustDecodeBounds) {
				return true;
			} else {
				return decodedBitmap != null;
			}
		} catch (IOException e) {
			Log.e("EnhanceVideoEditor",
					"decodeBitmap while unable to decode stream: " + e);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}

	/**
	 * Returns a MediaObjectList, so ids are deduplicated and sortDataSources can sort it.
	 */
	public static List<MediaObject> createDataSources() {
		return new MediaObjectList();
	}

	/**
	 * Chooses the clip type by testing whether the MIME string contains video, audio or image. It
	 * returns null for an empty URL, an unmatched type or an image whose bounds cannot be read.
	 */
	public static MediaObject createMediaObject(Context context, String url) {
		MediaObject object = null;

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		String mimeType = AppUtils.getMimeType(url);

		if (mimeType.contains("video")) {
			// 添加视频数据源
			VideoEncodingConfig info = new VideoEncodingConfig();
			// getMediaInfo supplies the duration and fills info with the displayed video size.
			final int duration = EnhanceVideoEditor.getMediaInfo(url, info, null);
			object = new VideoObject(url, duration, info.getVideoWidth(), info.getVideoHeight());
		} else if (mimeType.contains("audio")) {
			// 添加音频数据源
			final int duration = EnhanceVideoEditor.getMediaInfo(url, null, null);
			object = new AudioObject(url, duration);
		} else if (mimeType.contains("image")) {
			// 添加图片数据源
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Reads the bounds only, so no pixel memory is allocated just to learn the image size.
			o.inJustDecodeBounds = true;

			InputStream is = null;
			try {
				is = openStream(context, url);
				BitmapFactory.decodeStream(is, null, o);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

			// An image gets duration 0 and its decoded pixel size.
			if (o.outWidth > 0 && o.outHeight > 0) {
				object = new ImageObject(url, 0, o.outWidth, o.outHeight);

				// 角度调整
				if (mimeType.contains("jpeg")) {
					int degrees = 0;
					try {
						ExifInterface exif = new ExifInterface(url);
						switch (exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_UNDEFINED)) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							degrees = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							degrees = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							degrees = 270;
							break;
						case ExifInterface.ORIENTATION_UNDEFINED:
						case ExifInterface.ORIENTATION_NORMAL:
						// Mirrored and transposed EXIF orientations also fall here, to 0 degrees.
						default:
							degrees = 0;
							break;
						}
						((ImageObject) object).setAngle(degrees);
					} catch (IOException e) {
					}
				}
			}
		}

		return object;
	}

	public static MediaObject createMediaObject(String url) {
		return createMediaObject(null, url);
	}

	public static int getMediaInfo(String uri, VideoEncodingConfig info,
			AacEncoderConfig outConfig) {
		return getMediaInfo(uri, info, outConfig, false);
	}

	/**
	 * 获取多媒体文件信息，forceParse为true时直接由native层解析媒体文件
	 * 
	 * @param uri
	 * @return 返回文件总时长，单位为Ms。
	 */
	public static int getMediaInfo(String uri, VideoEncodingConfig info,
			AacEncoderConfig outConfig, boolean forceParse) {
		// The platform retriever is tried first, unless forceParse is set. If it yields -1, the
		// native parser runs, with throwaway configs standing in for null arguments. Any exception
		// turns the result into 0.
		int time = 0;
		try {
			time = -1;
			if (!forceParse) {
				time = readMediaInfo(uri, info);
			}

			if (time == -1) {
				if (info == null) {
					info = new VideoEncodingConfig();
				}
				if (outConfig == null) {
					outConfig = new AacEncoderConfig();
				}
				time = native_getMediaInfo(uri, info.getConfiguration(),
						outConfig.getConfiguration());
			}

			if (info != null) {
				// Runs on both paths whenever info exists; after the native path, info is always
				// non-null.
				info.calcMaxInputBufferSize(1200000);
			}
		} catch (Exception e) {
			time = 0;
		}

		return time;
	}

	@Deprecated
	public static float getMediaObjectOutSize(List<MediaObject> dataSources,
			float aspectRatio, int maximumWH, OutputSize outputSize,
			boolean enableOddAlign,boolean isAspectMode) {
		// Only video clips and plain image clips take part. Audio and SubtitleEffectsObject
		// entries never affect the output size.
		List<AspectRatioProvider> providers = new ArrayList<AspectRatioProvider>();
		try {
			for (MediaObject ds : dataSources) {
				if (ds instanceof VideoObject
						|| (ds instanceof ImageObject && !(ds instanceof SubtitleEffectsObject))) {
					providers.add((AspectRatioProvider) ds);
				}
			}
			return getMediaObjectOutSize(providers, outputSize, aspectRatio,
					maximumWH, enableOddAlign,isAspectMode);
		} finally {
			providers.clear();
		}
	}

	@Deprecated
	public static float getMediaObjectOutSize(List<MediaObject> dataSources,
			float saveAspectRatio, OutputSize outputSize) {
		// Uses a maximum edge of 640, 16-pixel width alignment and square aspect mode.
		return getMediaObjectOutSize(dataSources, saveAspectRatio, 640,
				outputSize, true,true);
	}

	/**
	 * 计算导出宽高
	 * @param providers
	 * @param outputSize
	 *            输出的变量
	 * @param saveAspectRatio
	 *            按照用户的输入计算
	 * @param maximumWH
	 * <br/>
	 *            ----------------<br/>
	 *            1:1 时 maximumWH * maximumWH<br/>
	 *            1:1(isAspectMode)等于边长sqrt(maximumWH*alignTo(maximumWH/(16/9), 2))<br/>
	 *            比例>1 maximumWH为长(16或2对齐)<br/>
	 *            比例<1 maximumWH为高(2对齐)<br/>
	 *            ----------------
	 * @param enableOddAlign
	 * <br/>
	 *            []=========================]<br/>
	 *            enableOddAlign==false 宽高按照2偶数对齐<br/>
	 *            enableOddAlign==true 宽按照16对齐 高按照2对齐<br/>
	 *            []=========================]
	 * @return 导出的宽高比例
	 */
	public static float getMediaObjectOutSize(List<AspectRatioProvider> providers,
			OutputSize outputSize, float saveAspectRatio, int maximumWH,
			boolean enableOddAlign,boolean isAspectMode) {

		// Width is aligned to 16 when enableOddAlign is set, and to 2 otherwise; height is always
		// aligned to 2.
		int widthAlign = enableOddAlign ? 16 : 2;
		int heightAlign = 2;
		int width, height;
		AspectState state = new AspectState();
		// The ratio comes from the providers only when no positive save ratio is given and at
		// least one provider exists.
		if (saveAspectRatio <= 0 && providers != null
				&& providers.size() > 0) {
			for (Iterator<AspectRatioProvider> it = providers.iterator(); it
					.hasNext();) {
				if (!updateAspectState(it.next(), state, saveAspectRatio)) {
					break;
				}
			}

			// When several providers agree on orientation, the ratio snaps to 16:9 or 9:16. A
			// single provider keeps its exact ratio.
			if (state.count > 1 && state.ratio != 1) {
				if (state.ratio > 1) {
					state.ratio = 1.7777778f;
				} else {
					state.ratio = 0.5625f;
				}
			}

		} else {
			// A positive requested ratio is used as given; with no providers, the fallback is
			// 16:9.
			state.ratio = (saveAspectRatio > 0) ? saveAspectRatio : 1.7777778f;
		}

		// The negated test also sends NaN into the portrait branch. For example, 9:16 with a 640
		// maximum and 16 alignment gives a height of 640, and a width of (int)(640 × 0.5625) = 360
		// aligned up to 368.
		if (!(state.ratio >= 1.f)) {
			height = alignTo(maximumWH, heightAlign);
			width = alignTo((int) (height * state.ratio), widthAlign);
		} else if (state.ratio > 1.f) {
			width = alignTo(maximumWH, widthAlign);
			height = alignTo((int) (width / state.ratio), heightAlign);
		} else {
			// 1:1
			if (isAspectMode) {
				// 等于边长
				height = width = alignTo((int)
								Math.floor(Math.pow(
										alignTo((int)(maximumWH/1.7777778f), 2) * maximumWH, 0.5))
						, enableOddAlign ? 16 : 2);
			}else{
				height = width = alignTo(maximumWH , enableOddAlign ? 16 : 2);
			}

		}
		if (outputSize != null) {
			outputSize.width = width;
			outputSize.height = height;
		}

		return state.ratio;
	}

	public static boolean getSnapshot(String url, Bitmap bitmap, int xx,
			boolean isFastMode) {
		boolean ret = false;
		// Any non-negative native code counts as a successful grab.
		ret = native_getSnapshot(url, bitmap, xx, isFastMode) >= 0;
		return ret;
	}

	public static void initialize(Context context, String unityId,
			String version, String channel, String licenseKey) {
		// Fills, in this order, the id, the channel, package-version, the formatted package size
		// and the license key.
		String initilizeInfo[] = new String[5];
		initilizeInfo[0] = unityId;
		initilizeInfo[1] = channel;
		initilizeInfo[2] = context.getPackageName() + "-" + version;
		initilizeInfo[3] = AppUtils.getFormatPackageSizeInfo(context);
		initilizeInfo[4] = licenseKey;
		native_init(AppUtils.getDebuggable(),
				AppUtils.getFileLogPath(), initilizeInfo,
				context.getAssets());
		// Also initialises the native side of ExSurfaceTexture.
		ExSurfaceTexture.native_init();
	}

	public static void sortDataSources(List<MediaObject> list) {
		// The list is its own comparator, so only a MediaObjectList can be sorted here; any other
		// list is left as it is.
		if (list.size() > 1 && list instanceof MediaObjectList) {
			Collections.sort(list, (MediaObjectList) list);
		}
	}

	private synchronized int[] probeMedia(String path) {
		// A result of -1 means the retriever failed and null is returned. Otherwise the shared
		// probeInfo is filled and its configuration is returned.
		int duration = readMediaInfo(path, probeInfo);
		int[] configuration;
		if (duration >= 0) {
			probeInfo.setDuration(duration);
			probeInfo.calcMaxInputBufferSize(1200000);
			configuration = probeInfo.getConfiguration();
		} else {
			configuration = null;
		}
		return configuration;
	}

	public EnhanceVideoEditor(Context context) {
		appContext = context;
		mediaObjects = new MediaObjectList();
		// Sets up the event handler and then registers this editor with native through a weak
		// reference.
		initEventHandler();
	}

	public boolean addAudioSource(AudioObject object, boolean bAddToFront) {
		// The audio goes straight to native and never enters mediaObjects, so it has no effect on
		// output size or filters.
		return native_addAudioSource(object, bAddToFront) >= 0;
	}

	public boolean addDataSource(MediaObject obj) {
		boolean suc = false;
		// An object whose id is already registered is rejected before native is called.
		if (obj != null && mediaObjects.getById(obj.getId()) == null) {
			suc = mediaObjects.addObject(obj);
			if (suc) {
				suc = (native_addDataSource(obj) >= 0);
			}
		}
		return suc;
	}

	/**
	 * 停止操作
	 */
	public boolean cancelSave() {
		boolean ret = false;

		ret = native_cancelSave() >= 0;
		return ret;

	}

	/**
	 * 格式转化保存
	 * 
	 * @param outputFile
	 *            保存文件路径
	 * @param saveConfig
	 * @param audioConfig
	 * @param onSaveListener
	 */
	public int convert(String outputFile, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, OnSaveListener onSaveListener) {
		// An aspect of 0 makes the output ratio come from the clips.
		return startSave(outputFile, saveConfig, audioConfig, onSaveListener,
				0.f, SaveMode.SAVE_MODE_CONVERT);
	}

	public int fastReverseSave(String path, OnSaveListener onSaveListener) {
		// The null configs mean a default VideoEncodingConfig decides the maximum edge.
		return startSave(path, null, null, onSaveListener, 0.f,
				SaveMode.SAVE_MODE_FAST_REVERSE);
	}

	/**
	 * 快速拼接保存
	 * 
	 * @param path
	 *            保存路径
	 * @return 保存结果
	 */
	public int fastSave(String path, OnSaveListener onSaveListener) {
		return startSave(path, null, null, onSaveListener, 0.f,
				SaveMode.SAVE_MODE_FASTJOIN);
	}

	protected Context getContext() {
		return appContext;
	}

	public int getCurrentPostion() {
		return native_getCurrentPosition();
	}

	public int getDuration() {
		return native_getDuration();
	}

	/**
	 * Reflects the last applyOutputSize; before that it is 360.
	 */
	public int getHeight() {
		return outputHeight;
	}

	public int getMaximumWH() {
		return maximumWH;
	}

	public MediaObject getMediaObjectById(int id) {
		return mediaObjects.getById(id);
	}

	public boolean getSnapshot(int position, Bitmap bitmap) {
		// Key-frame mode is the default.
		return getSnapshot(position, bitmap, true);
	}

	/**
	 * 获取画面
	 * 
	 * @param nPositionMs
	 *            画面位置
	 * @param bitmap
	 *            存放画面的Bitmap
	 */
	public boolean getSnapshot(int nPositionMs, Bitmap bitmap,
			boolean isKeyFrame) {
		boolean ret = false;

		// The first call opens a native snapshot session with flag 4 for key frames, or 0. Later
		// calls reuse that session until resetSnapshot, so a changed isKeyFrame has no effect on
		// them.
		int flag = 0;
		if (isKeyFrame) {
			flag |= 4;
		}
		if (snapshotTaken == false && native_getSnapshot(flag, 0, null) >= 0) {
			snapshotTaken = true;
		}
		if (snapshotTaken) {
			// The bitmap is cleared to black first, so a failed grab leaves it black rather than
			// holding an old frame.
			new Canvas(bitmap).drawColor(Color.BLACK);
			if (native_getSnapshot(1, nPositionMs, bitmap) >= 0) {
				ret = true;
			}
		}
		return ret;
	}

	public int getWidth() {
		return outputWidth;
	}

	private void initEventHandler() {
		Looper looper;
		// Events run on the constructing thread's looper when it has one, and otherwise on the
		// main looper.
		if ((looper = Looper.myLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else {
			eventHandler = null;
		}
		native_setup(new WeakReference<EnhanceVideoEditor>(this),
				appContext.getAssets());
	}

	public boolean isPlaying() {
		return native_isPlaying();
	}

	public boolean isSnapshotExMode() {
		return snapshotExMode;
	}

	public void pause() {
		native_pause();
	}

	public boolean prepare() {
		return prepare(false);
	}

	/**
	 * @deprecated
	 * @param autoStart
	 */
	@Deprecated
	public boolean prepare(boolean autoStart) {
		return prepare(autoStart, 0.f, false, false, false);
	}

	public boolean prepare(boolean autoStart, float dataAspectMode) {
		return prepare(autoStart, dataAspectMode, false, false, false);
	}

	public boolean prepare(boolean autoStart, float dataAspectMode,
			boolean enableHWDecoder, boolean enableHWEncoder,
			boolean isAspectMode) {
		// Bit 1 asks native to start on its own after preparing. Bit 2 is added for snapshot ex
		// mode, but only together with autoStart.
		int prepareFlag = autoStart ? 1 : 0;

		// The output size has to be computed before native_prepare, which receives it.
		applyOutputSize(dataAspectMode, enableHWEncoder,isAspectMode);

		if (autoStart) {
			VideoEncodingConfig info = new VideoEncodingConfig();
			info.enableHWDecoder(enableHWDecoder);
			// With autoStart, normal-mode parameters carrying the hardware-decoder choice are sent
			// before prepare.
			native_setSaveParam(info.getConfiguration(), null, aspectRatio,
					SaveMode.SAVE_MODE_NORMAL.ordinal());
			if (snapshotExMode == true) {
				prepareFlag |= 2;
			}
		}

		return native_prepare(outputWidth, outputHeight,
				EnhancePlaybackView.frameRate(), prepareFlag) >= 0;
	}

	/**
	 * Package-private asynchronous variant. The caller supplies the flag and volume; completion
	 * arrives as event 1 to OnPreparedListener.
	 */
	void prepareAsyncInternal(boolean autoStart, float dataAspectMode,
			int volume, int prepareFlag, boolean hwEncoderEnabled,
			boolean isAspectMode) {
		applyOutputSize(dataAspectMode, hwEncoderEnabled,isAspectMode);
		native_prepareAsync(outputWidth, outputHeight, volume, prepareFlag,
				autoStart);
	}

	@Override
	protected void finalize() {
		recycleDecodedBitmap();
		// A zero native context means native state was already released, so native_finalize is
		// skipped.
		if (m_lNativeContext != 0) {
			native_finalize();
		}
	}

	/**
	 * Releases resources associated with this EnhanceVideoEditor object.
	 */
	public void release() {
		// Java state is dropped first, then native is released, then the bitmap is freed.
		// mediaObjects, appContext and eventHandler are null afterwards, so the instance must not
		// be reused.
		if (mediaObjects != null) {
			mediaObjects.clear();
			mediaObjects = null;
		}
		completionListener = null;
		errorListener = null;
		infoListener = null;
		preparedListener = null;
		saveListener = null;
		appContext = null;
		eventHandler = null;

		if (m_lNativeContext != 0) {
			native_release();
		}
		recycleDecodedBitmap();
	}

	/**
	 * Resets the EnhanceVideoEditor to its uninitialized state and clears
	 * the data sources.
	 */
	public void reset() {
		// 如果获取过画面则先重置截图
		if (snapshotTaken) {
			resetSnapshot();
		}

		// Clears the clips on both sides but keeps the listeners and the native context, so the
		// editor can be refilled.
		mediaObjects.clear();
		native_reset();
	}

	public boolean resetSnapshot() {
		boolean result = false;
		// Native command 2 closes the session that getSnapshot opened.
		if (native_getSnapshot(2, 0, null) >= 0) {
			snapshotTaken = false;
			result = true;
		}
		return result;
	}

	public int reverseSave(String path, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, OnSaveListener onSaveListener,
			float aspect) {
		return startSave(path, saveConfig, audioConfig, onSaveListener, aspect,
				SaveMode.SAVE_MODE_REVERSE);
	}

	/**
	 * 保存
	 * 
	 * @param outputFile
	 *            保存路径
	 * @param saveConfig
	 *            视频参数设置
	 * @param audioConfig
	 *            音频参数 设置
	 * @param onSaveListener
	 *            保存进度回调接口
	 * @param aspect
	 *            保存比例 (-1表示按照视频参数的宽高计算)
	 * @deprecated
	 */
	@Deprecated
	public int save(String outputFile, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, OnSaveListener onSaveListener,
			float aspect) {
		return startSave(outputFile, saveConfig, audioConfig, onSaveListener,
				aspect, SaveMode.SAVE_MODE_NORMAL);
	}

	/**
	 * 保存
	 * 
	 * @param outputFile
	 *            保存路径
	 * @param saveConfig
	 *            视频参数设置
	 * @param audioConfig
	 *            音频参数 设置
	 * @param onSaveListener
	 *            保存进度回调接口
	 * @param keepClipSize
	 *            是否保留原来的尺寸(目标保存尺寸就是剪辑的)
	 */
	public int save(String outputFile, VideoEncodingConfig saveConfig,
			AacEncoderConfig audioConfig, boolean keepClipSize,
			OnSaveListener onSaveListener) {
		// An aspect of -1 takes the ratio from the save config's own dimensions.
		return startSave(outputFile, saveConfig, audioConfig, onSaveListener,
				-1, keepClipSize, SaveMode.SAVE_MODE_NORMAL);
	}

	public void seekTo(int msec) {
		// Clamps the position to [0, duration]. With a 10000 ms duration, 12000 becomes 10000 and
		// -5 becomes 0.
		native_seekTo(Math.max(Math.min(msec, getDuration()), 0));
	}

	public boolean setAutoRepeat(boolean repeat) {
		return native_setAutoRepeat(repeat) >= 0;
	}

	public void setDisplay(SurfaceRenderer display) {
		native_setRenderer(display);
	}

	public boolean setFilterType(int filterType) {
		// A negative type is rejected. Valid types are set only on image clips other than subtitle
		// effects; native is not called here.
		if (filterType >= 0) {
			for (int i = 0; i < mediaObjects.size(); i++) {
				MediaObject object = mediaObjects.get(i);
				if (object instanceof ImageObject
						&& !(object instanceof SubtitleEffectsObject)) {
					((ImageObject) object).setFilterType(filterType);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * 设置输出宽高的最大边长
	 * 
	 * @param maximumWH
	 *            最大边长(最小112)
	 */
	public void setMaximumWH(int maximumWH) {
		// Raises small values to 112, so 100 becomes 112. The new value takes effect at the next
		// applyOutputSize.
		maximumWH = Math.max(maximumWH, 112);
		this.maximumWH = maximumWH;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	public EnhanceVideoEditor setSnapshotExMode(boolean snapshotExMode) {
		this.snapshotExMode = snapshotExMode;
		return this;
	}

	public void start() {
		// 未在播放且已接近结尾时，从头开始播放
		boolean autoResetPosition = (!isPlaying() && (getCurrentPostion() >= getDuration() - 100));
		if (autoResetPosition)
			seekTo(0);
		native_start();
	}

	public void stop() {
		native_stop();
	}

	public boolean updatePreparedSource(MediaObject oldObj, MediaObject newObj) {
		if (newObj != null) {
			// The replacement gets the current output rectangle before the native swap.
			// mediaObjects itself is left unchanged.
			newObj.applyOutputRectangle(outputWidth, outputHeight, this);
		}
		return native_updateDataSource(oldObj, newObj) >= 0;
	}

	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 * 
		 * @param mp
		 *            the EnhanceVideoEditor that reached the end of the file
		 */
		void onCompletion(EnhanceVideoEditor mp);
	}

	public interface OnErrorListener {
		/**
		 * 
		 * Called to indicate an error.
		 * 
		 * @param mp
		 *            the EnhanceVideoEditor the error pertains to
		 * @param what
		 *            the type of error that has occurred:
		 * @param extra
		 *            an extra code, specific to the error.
		 * @return True if the method handled the error, false if it didn't.
		 */
		boolean onError(EnhanceVideoEditor mp, int what, int extra);
	}

	public interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 * 
		 * @param mp
		 *            the EnhanceVideoEditor the info pertains to.
		 * @param what
		 *            the type of info or warning.
		 * @param extra
		 *            an extra code, specific to the info.
		 * @return True if the method handled the info, false if it didn't.
		 */
		boolean onInfo(EnhanceVideoEditor mp, int what, int extra, Object obj);
	}

	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the EnhanceVideoEditor that is ready for playback
		 */
		void onPrepared(EnhanceVideoEditor mp);
	}

	/**
	 * 保存操作回调接口
	 */
	public interface OnSaveListener {
		/**
		 * 完成保存
		 * 
		 * @param editor
		 *            当前EnhanceVideoEditor实例
		 * @param result
		 *            操作结果，RESULT_SUCCESS表示执行成功，负数表示错误编码
		 */
		void onSavePost(EnhanceVideoEditor editor, int result);

		/**
		 * 开始保存回调
		 * 
		 * @param editor
		 *            当前EnhanceVideoEditor实例
		 */
		void onSaveStart(EnhanceVideoEditor editor);

		/**
		 * 保存进度更新回调(当前进度数值范围与maxIndex(默认1000)有关)
		 */
		void onSaving(EnhanceVideoEditor editor, int currentIndex, int maxIndex);
	}

	public interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size.
		 * 
		 * @param mp
		 *            the EnhanceVideoEditor associated with this callback
		 * @param width
		 *            the width of the video
		 * @param height
		 *            the height of the video
		 */
		void onVideoSizeChanged(EnhanceVideoEditor mp, int width, int height);
	}

	/**
	 * 按ID索引、可按排序权重排序的数据源列表
	 */
	static class MediaObjectList extends ArrayList<MediaObject>
			implements Comparator<MediaObject> {
		/**
		 * Indexes the same objects by getId(); every add and remove path updates it along with the
		 * list.
		 */
		private SparseArray<MediaObject> objectsById = new SparseArray<MediaObject>();

		public int compareSortWeight(MediaObject lhs, MediaObject rhs) {
			int result = 0;
			// A null on either side compares as equal.
			if (lhs != null && rhs != null) {
				if (lhs.getSortWeight() < rhs.getSortWeight()) {
					result = -1;
				} else if (lhs.getSortWeight() > rhs.getSortWeight()) {
					result = 1;
				}
			}
			return result;
		}

		public MediaObject getById(int id) {
			MediaObject mediaObject = objectsById.get(id);
			return mediaObject;
		}

		public void resetSortWeights() {
			for (MediaObject mediaObject : this) {
				mediaObject.resetSortWeight();
			}
		}

		/**
		 * Positional insertion is not supported; add(int, MediaObject) routes here and throws.
		 */
		public void insertObject(int index, MediaObject object) {
			throw new NoSuchMethodError();
		}

		public boolean addObject(MediaObject object) {
			boolean result = false;

			if (objectsById.get(object.getId()) == null && super.add(object)) {
				objectsById.append(object.getId(), object);

				if (object.isDefaultSortWeight()) {
					// A default weight becomes the 1-based position after adding, so the first
					// object in an empty list gets 1.
					object.setSortWeight(size());
				}

				result = true;
			}
			return result;
		}

		@Override
		public void add(int location, MediaObject object) {
			insertObject(location, object);
		}

		@Override
		public boolean add(MediaObject object) {
			return addObject(object);
		}

		@Override
		public boolean addAll(int index, Collection<? extends MediaObject> col) {
			throw new NoSuchMethodError();
		}

		@Override
		public boolean addAll(Collection<? extends MediaObject> col) {
			// Ids are registered before the append. Default weights start at the current size, so
			// with two objects already held, two new ones get 2 and 3.
			ArrayList<MediaObject> _col = new ArrayList<MediaObject>();
			for (MediaObject mediaObject : col) {
				if (objectsById.get(mediaObject.getId()) == null) {
					_col.add(mediaObject);
					objectsById.append(mediaObject.getId(), mediaObject);
				}
			}
			for (int i = 0; i < _col.size(); i++) {
				MediaObject mediaObject = _col.get(i);
				if (mediaObject.isDefaultSortWeight()) {
					mediaObject.setSortWeight(size() + i);
				}
			}

			return super.addAll(col);
		}

		@Override
		public void clear() {
			// Both structures are cleared together, so id lookups never find an object that is
			// gone.
			objectsById.clear();
			super.clear();
		}

		@Override
		public int compare(MediaObject lhs, MediaObject rhs) {
			return compareSortWeight(lhs, rhs);
		}

		public boolean removeObject(MediaObject object) {
			if (object != null) {
				super.remove(object);
				MediaObject remove;
				// Returns false when the id was not registered, even though the list removal above
				// has already been tried.
				if ((remove = objectsById.get(object.getId())) == null) {
					return false;
				} else {
					objectsById.remove(object.getId());
					super.remove(remove);
					return true;
				}
			}
			return false;
		}
	}

	public static class OutputSize {
		public int width;
		public int height;

		public OutputSize() {
		}

		public OutputSize(int w, int h) {
			width = w;
			height = h;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof OutputSize) {
				OutputSize outputSize = (OutputSize) o;
				return width == outputSize.width && height == outputSize.height;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return width * 32713 + height;
		}
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		private EnhanceVideoEditor editor;

		public EventHandler(EnhanceVideoEditor editor, Looper looper) {
			super(looper);
			this.editor = editor;
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the native context has been released, queued events are dropped with a warning.
			if (editor.m_lNativeContext == 0) {
				Log.w("EnhanceVideoEditor", "EnhanceVideoEditor went away with unhandled events");
				return;
			}

			switch (msg.what) {
			case 0:
				return;
			case 2:
				if (completionListener != null) {
					completionListener.onCompletion(editor);
				}
				return;
			case 1:
				if (preparedListener != null) {
					preparedListener.onPrepared(editor);
				}
				return;
			case 5:
				if (videoSizeChangedListener != null) {
					videoSizeChangedListener.onVideoSizeChanged(editor, msg.arg1, msg.arg2);
				}
				return;
			case 100:
				Log.e("EnhanceVideoEditor", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
				if (errorListener != null) {
					errorListener.onError(editor, msg.arg1, msg.arg2);
				}
				return;
			// Event 200 carries save events in arg1: 101 started, 103 progress poll, 102 finished
			// with the result in arg2. Any other arg1 goes to OnInfoListener.
			case 200:
				if (msg.arg1 >= 101 && msg.arg1 <= 103) {
					// Cleanup on finish runs whether or not a listener is set. The wake lock is
					// released, or else the screen-off receiver is unregistered.
					if (msg.arg1 == 102) {
						if (wakeLock != null) {
							wakeLock.release();
							wakeLock = null;
						} else {
							try {
								getContext().unregisterReceiver(screenOffReceiver);
							} catch (Exception e) {
							}
						}
					}
					if (saveListener != null) {
						switch (msg.arg1) {
						case 101:
							saveListener.onSaveStart(editor);
							// Schedules the first progress poll in 100 ms. Each poll then
							// schedules the next, so polling starts only when a listener is set.
							sendMessageDelayed(obtainMessage(200, 103, 0), 100);
							return;
						case 103:
							saveListener.onSaving(editor,editor.native_getSavingProgress(),1000);
							sendMessageDelayed(obtainMessage(200, 103, 0), 100);
							return;
						case 102:
							saveListener.onSavePost(editor, msg.arg2);
							// Removes every pending what=200 message, which ends the 103 polling
							// loop.
							removeMessages(200);
							break;
						}
					}
					return;
				} else {
					if (infoListener != null) {
						infoListener.onInfo(editor, msg.arg1, msg.arg2, msg.obj);
					}
					return;
				}
			default:
				Log.e("EnhanceVideoEditor", "Unknown message type " + msg.what);
				return;
			}
		}
	}

	/**
	 * The ordinal of each constant is sent to native as the render mode, so reordering or
	 * inserting constants changes what native receives.
	 */
	private enum SaveMode {
		SAVE_MODE_NORMAL, SAVE_MODE_FASTJOIN, SAVE_MODE_REVERSE, SAVE_MODE_FAST_REVERSE, SAVE_MODE_GIF, SAVE_MODE_WEBP, SAVE_MODE_CONVERT
	}

}
