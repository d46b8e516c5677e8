/*
 * Static helpers for an editor: copying assets to files, choosing a bitmap sample size, preparing
 * directories, timing code, cleaning temp files, finding MIME types, hashing strings and checking
 * SDK levels. initialize should run first, because it stores the PathProvider that the path
 * helpers read and sets the debug flag that Logger checks. Without it the path helpers return
 * null, and cleanTempFilesByPrefix throws. checkUseTimeBegin and checkUseTimeEnd share one static
 * start time.
 */
package com.rd.xpk.editor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class AppUtils {
	/**
	 * Set from the manifest's debuggable flag; Logger uses it to decide whether debug and info
	 * lines are written.
	 */
	private static boolean appDebuggable;
	/**
	 * True only when initialize was called with true and the app is debuggable.
	 */
	private static boolean debugEnabled;
	private static long startTime;
	private static PathProvider provider;
	static boolean isAppDebuggable() {
		return appDebuggable;
	}

	/**
	 * An existing destination counts as success and is never overwritten, a null AssetManager
	 * returns false, and any failure is rethrown as IOException. Copies 1 KB at a time.
	 */
	public static boolean assetRes2File(AssetManager am, String assetsfileName, String destFileName) throws IOException {
		OutputStream myOutput = null;
		try {
			File destFile = new File(destFileName);
			if (destFile.exists()) {
				return true;
			}

			if (am == null) {
				return false;
			}
			myOutput = new FileOutputStream(destFileName);
			byte[] buffer = new byte[1024];
			if (am != null) {
				InputStream myInput = am.open(assetsfileName);
				int cncl = 0;
				while ((cncl = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, cncl);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Example: a 4000x3000 source requested at 1000x1000 gives ratios 3 and 4, so 3, and
	 * 12,000,000/9 is within 2,000,000, so 3 stays. A 10000x500 source at 500x500 starts at 1, and
	 * the loop raises it to 4, where 5,000,000/16 = 312,500 is within 500,000. A source that
	 * already fits returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int rsltSize = 1;
		int inSampleSizeH = 1;
		int inSampleSizeV = 1;
		float squareBitmap = 1.0f;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			inSampleSizeH = Math.round((float) height / (float) reqHeight);
			inSampleSizeV = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			rsltSize = inSampleSizeH < inSampleSizeV ? inSampleSizeH : inSampleSizeV;

			// An image with a strange aspect ratio may still have too many
			// pixels, so keep increasing the sample size until the sampled
			// pixel count is at most twice the requested one.
			squareBitmap = height * width;// 此时的实际内容存储情况
			while ((squareBitmap / (rsltSize * rsltSize)) > (float) (reqWidth * reqHeight * 2)) {
				rsltSize++;
			}
		}
		return rsltSize;
	}

	/**
	 * Creates the directory tree if needed and adds an empty .nomedia file, which keeps the
	 * Android media scanner out of it; a failure to create that file is ignored.
	 */
	public static void checkPath(File path) {
		if (!path.exists()) {
			path.mkdirs();
		}
		File test = new File(path, ".nomedia");
		if (!test.exists()) {
			try {
				test.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	public static void checkUseTimeBegin() {
		// Only one start time is kept, so a nested or overlapping Begin overwrites it and End
		// measures from the latest Begin.
		startTime = SystemClock.uptimeMillis();
	}

	public static void checkUseTimeEnd(String tag, String funcName) {
		long time = SystemClock.uptimeMillis();
		// Written through Logger.d, so nothing appears unless the app is debuggable.
		Logger.d(tag, String.format("%s use time:%dms*******************************", funcName, time - startTime));
	}

	public static void cleanTempFilesByPrefix(final String prefix) {
		// Needs a provider from initialize, unlike the other path helpers, which return null
		// without one. Only files directly in the temp directory whose names start with prefix are
		// deleted, and listFiles returns null when the path is not a readable directory.
		File tempPath = new File(provider.getTempPath());
		File files[] = tempPath.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(prefix);
			}
		});
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	public static String getAssetsFileName(String prefix, String ext) {
		if (provider != null) {
			File dir = new File(provider.getAssetsPath());
			AppUtils.checkPath(dir);
			// Example: prefix "intro" and ext "mp4" give "<assets dir>/intro.mp4"; the directory
			// is created first.
			return String.format("%s/%s.%s", dir.getAbsolutePath(), prefix, ext);
		}
		return null;
	}

	public static boolean getDebuggable() {
		return debugEnabled;
	}

	public static String getFileLogPath() {
		return provider != null ? provider.getFileLogPath() : null;
	}

	/**
	 * Returns the installed APK's size in bytes as a decimal string, or "0" if the lookup fails.
	 */
	public static String getFormatPackageSizeInfo(Context context) {
		File file = null;
		String result = "0";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			file = new File(appInfo.publicSourceDir);
			result = "" + file.length();
		} catch (Exception ex) {

		} finally {
			file = null;
		}
		return result;
	}

	private static String getExtension(String sourcePath) {
		String ext = null;
		int ix = sourcePath.lastIndexOf(".");
		if (ix != -1) {
			ext = sourcePath.substring(ix + 1).toLowerCase(Locale.US);
		}
		return ext;
	}

	private static String getExtension(File source) {
		String ext = null;
		// Only existing regular files give an extension, and a name ending in a dot gives null.
		if (source != null && source.exists() && !source.isDirectory()) {
			String fileName = source.getName(); // 取到的文件名
			if (!(fileName.equals("")) && !(fileName.endsWith("."))) {
				int ix = fileName.lastIndexOf(".");
				if (ix != -1) {
					ext = fileName.substring(ix + 1).toLowerCase(Locale.US);
				}
			}
		}
		return ext;
	}

	public static String getMimeType(String sourcePath) {
		String ext = null;
		if (sourcePath.startsWith("asset://")) {
			ext = getExtension(sourcePath);
		} else {
			File source = new File(sourcePath);

			ext = getExtension(source);
		}

		if (ext == null) {
			return "file/*";
		}

		String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (TextUtils.isEmpty(mimeType)) {
			return "file/*";
		} else {
			return mimeType;
		}
	}

	/**
	 * Works like String.hashCode but over UTF-8 bytes with each byte's top bit cleared, wrapping
	 * on overflow: "" gives 0, and "ab" gives 97*31+98 = 3105.
	 */
	public static int getStringHashCode(String str) {
		int hash = 0;
		if (str.length() == 0) {
			hash = 0;
		} else {
			try {
				byte[] bs = str.getBytes("utf-8");

				for (int i = 0; i < bs.length; i++) {
					hash = (hash * 31 + (bs[i] & 0x7F));
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		return hash;
	}

	public static String getTempFileNameForSdcard(String prefix, String suffix) {
		return provider != null ? provider.getTempFileNameForSdcard(prefix, suffix) : null;

	}

	public static boolean hasIceCreamSandwich() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * API levels 18, 19 and 21 are Jelly Bean MR2, KitKat and Lollipop.
	 */
	public static boolean hasJellyBeanMR2() {
		return android.os.Build.VERSION.SDK_INT >= 18;
	}

	public static boolean hasKITKAT() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	public static boolean hasLollipop() {
		return android.os.Build.VERSION.SDK_INT >= 21;
	}

	public static boolean hasMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean hasNougat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static void initialize(Context context, boolean isappDebuggable, PathProvider pathProvider) {
		provider = pathProvider;
		// The manifest flag sets appDebuggable whatever the argument says; the argument can only
		// turn debugEnabled off.
		appDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
		if (isappDebuggable) {
			debugEnabled = appDebuggable;
		} else {
			debugEnabled = false;
		}
	}

	/**
	 * Supplies the log path, asset directory, temp directory and temp file names that the static
	 * helpers return or use.
	 */
	public interface PathProvider {
		String getFileLogPath();
		String getAssetsPath();
		String getTempFileNameForSdcard(String prefix, String ext);
		String getTempPath();
	}

}
