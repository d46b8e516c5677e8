/*
 * Static helpers for showing ads: caching image bytes in the cache directory under
 * "Fractal"-prefixed names and trimming those files to the 50 newest, decoding and scaling image
 * bytes into ImageViews sized from ADConfig's screen size, handing out shared in, out and click
 * animations, building close buttons from drawables found by name, and starting browser or dialer
 * intents. getImageName makes the names that clearCacheDir's filter matches, and
 * openInputStreamFromCacheDir touches a file's time on each read, so images read recently survive
 * trimming.
 */
package com.vellavik.android.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class ADTool {
	/**
	 * Media type codes for findLocalFile: 1 picks the video subfolder and 2 the img subfolder.
	 */
	public static final int TYPE_VIDEO = 1;

	public static final int TYPE_IMG = 2;

	private static final String tag = ADTool.class.getSimpleName();

	/**
	 * Each of these is one static instance, so a change to its fields is seen by every later user.
	 */
	public static final ViewGroup.LayoutParams fwlayout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static final ViewGroup.LayoutParams fflayout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public static final ViewGroup.LayoutParams wwlayout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static final ViewGroup.LayoutParams wflayout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Shakes sideways between -10% and +10% of its own width; each animation here is a single
	 * shared instance that the getters reconfigure and return.
	 */
	private static final Animation clickAnim_Shake = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f,
			TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

	/**
	 * Shrinks to nothing about its own center.
	 */
	private static final Animation clickAnim_Scale = new ScaleAnimation(1, 0, 1, 0,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

	private static final Animation changeAnim_In_Alpha = new AlphaAnimation(0, 1);

	/**
	 * Grows horizontally from zero about the top center while the height stays full.
	 */
	private static final Animation changeAnim_In_Scale = new ScaleAnimation(0, 1, 1, 1,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0);

	/**
	 * Slides in from one full width to the left.
	 */
	private static final Animation changeAnim_In_Trans = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,
			TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

	private static final Animation changeAnim_Out_Alpha = new AlphaAnimation(1, 0);

	private static final Animation changeAnim_Out_Scale = new ScaleAnimation(1, 0, 1, 1,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0);

	/**
	 * Slides out by one full width to the right.
	 */
	private static final Animation changeAnim_Out_Trans = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
			TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

	static int width = 0;

	static int height = 0;

	/**
	 * Page text built by createWebViewFromUrl; it is rebuilt from the template on each call, so it
	 * holds only the latest URL.
	 */
	static String html = "";

	static WebSettings.ZoomDensity defaultZoom = null;

	/***
	 * 从文件的URL中获取文件名称
	 * 
	 * @param url
	 * @return null 如果URL为空或者URL的获取文件名失败
	 */
	public static final String getImageName(String url) {
		// The name is "Fractal" plus the text after the last slash, e.g. "a/files/pic.png" gives
		// "Fractalpic.png"; split drops trailing empty parts, so "a/b/" gives "Fractalb", a lone
		// "/" gives null and a URL without a slash is used whole.
		String res = null;
		LogUtil.o(tag, "getImageName");
		if (url != null) {
			// /files/f0d93fab-c9f3-4e22.png
			String[] files = url.split("/");
			if (files != null && files.length != 0) {
				res = "Fractal" + files[files.length - 1];
			}
		}
		return res;
	}

	/***
	 * 将数据保存入Cache目录下
	 * 
	 * @param context
	 * @param b
	 * @param url
	 * @return 始终返回false
	 * @throws IOException
	 */
	public static final boolean saveBitmapToCacheDir(Context context, byte[] b, String url)
			throws IOException {
		FileOutputStream fos = null;
		boolean res = false;
		try {
			File cacheDir = context.getCacheDir();
			// url is used as a file name relative to the cache directory, and an existing file of
			// that name is overwritten.
			File file = new File(cacheDir.getPath(), url);
			fos = new FileOutputStream(file);
			fos.write(b);
			fos.flush();
		} finally {
			close(fos);
		}
		return res;
	}

	/***
	 * 清理存放在CacheDir下的图片,超过50个时删除最旧的图片文件,只保留50个
	 * 
	 * @param context
	 * @return 始终返回false
	 */
	public static final boolean clearCacheDir(Context context) {
		boolean res = false;
		try {

			File cachDir = context.getCacheDir();
			File[] files = null;
			try {
				// Only names that start with "Fractal" and end in one of five image extensions,
				// ignoring case, are listed, so no other cache file is deleted here.
				files = cachDir.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						return isPic(filename);
					}

					public boolean isPic(String url) {
						boolean res_ = false;
						// 图片所产生的本地文件均放在Cache下，以Fractal开头
						if (url.startsWith("Fractal")) {
							if (url.toLowerCase(Locale.US).endsWith(".jpg")
									|| url.toLowerCase().endsWith(".jpeg")
									|| url.toLowerCase().endsWith(".png")
									|| url.toLowerCase().endsWith(".gif")
									|| url.toLowerCase().endsWith(".bmp")) {
								res_ = true;
							}
						}
						return res_;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				files = null;
			}
			// Nothing is deleted at 50 or fewer matching files.
			if (files != null && files.length > 50) {

				long[] times = new long[files.length];

				for (int i = 0; i < files.length; i++) {
					times[i] = files[i].lastModified();
				}

				// Both arrays are sorted together, so each time stays beside its file, oldest
				// first.
				quickSort(times, files, 0, times.length - 1);
				// 执行到这里times,files中从小到大的排序

				// 超过50个则删除多余的最旧文件，此处没做并发处理
				int arrayLen = files.length - 50;

				// e.g. 53 files give arrayLen 3, so the three oldest are deleted and 50 remain; a
				// failed delete is not retried.
				if (files.length >= arrayLen && arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						// 删除
						files[i].delete();
					}
				}

			}
		} finally {
			close(null);
		}
		return res;
	}

	/** 按修改时间从小到大排序，files随times一起交换 */
	static void quickSort(long array[], File[] files, int low, int high) {
		// Partitions around the middle element's time: i and j move inward and swap pairs on the
		// wrong side, and each swap on times is repeated on files. Recursion then covers low..j
		// and i..high. Trace {5,1,3}: the pivot is 1, swapping 5 and 1 gives {1,5,3}, and the
		// right part then sorts to {1,3,5}. low and high must be valid indexes into equal-length
		// arrays.
		int i, j, index;
		long l;
		File tempFild;
		i = low;
		j = high;
		index = (low + high) / 2;
		l = array[index];
		do {
			while (array[i] < l && i < high) {
				i++;
			}
			while (array[j] > l && j > low) {
				j--;
			}
			if (i <= j) {
				long tmparray = array[i];
				array[i] = array[j];
				array[j] = tmparray;

				tempFild = files[i];
				files[i] = files[j];
				files[j] = tempFild;

				i++;
				j--;
			}
		} while (i <= j);
		if (low < j) {
			quickSort(array, files, low, j);
		}
		if (high > i) {
			quickSort(array, files, i, high);
		}
	}

	/** 根据URL打开cache目录下的相应的图片文件，如果能打开，则直接返回 */
	public static final InputStream openInputStreamFromCacheDir(Context context, String url) {
		FileInputStream fis = null;
		try {
			File cacheDir = context.getCacheDir();
			LogUtil.d(tag, "get cache:" + cacheDir.getPath() + File.separator + url);
			File file = new File(cacheDir.getPath() + File.separator + url);
			try {
				// Touching the modification time counts this file as recently used, so
				// clearCacheDir deletes it after files that were not read.
				file.setLastModified(System.currentTimeMillis());
			} catch (Exception e) {
			}
			fis = new FileInputStream(file);
		} catch (Exception e) {
			LogUtil.w(tag, e.getMessage());
			fis = null;
		}
		return fis;
	}

	/***
	 * 获取参数为InputStream的byte数组 如果输入的参数为null 则返回null
	 * 
	 * @param is
	 * @return byte[]
	 * @throws IOException
	 */
	public static final byte[] getContentsFromInputStream(InputStream is) throws IOException {
		LogUtil.o(tag, "getContentsFromInputStream");
		if (is != null) {
			ByteArrayBuffer buffer = new ByteArrayBuffer(0);
			byte[] array = new byte[256];
			int count = 0;
			// Reads 256 bytes at a time until read returns no bytes, -1 at end of stream; the
			// stream is left open for the caller.
			do {
				count = is.read(array, 0, array.length);
				if (count > 0) {
					buffer.append(array, 0, count);
				}
			} while (count > 0);

			return buffer.toByteArray();
		} else {
			LogUtil.e(tag, "getContentsFromInputStream input is null");
			close(is);
			return null;
		}

	}

	/**
	 * 关闭Closeable，忽略null，关闭时的异常只打印
	 */
	public static final void close(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			} catch (IOException e) {
				LogUtil.printException(e);
			}
	}

	/***
	 * 为广告添加一个动画效果,随机获取两个效果中的一个.
	 */
	public static final Animation getClickAnimation() {
		Random rand = new Random();
		// Picks 0 or 1; Math.abs of Integer.MIN_VALUE stays negative, but that value is even, so
		// the remainder is still 0.
		int i = Math.abs(rand.nextInt()) % 2;
		return getClickAnimation(i);
	}

	/**
	 * 为广告添加一个动画特效，根据参数的不同获取不同的效果.
	 * 
	 * @param i
	 *            0或其他，动画效果为抖动 1放大缩小
	 */
	public static final Animation getClickAnimation(int i) {
		LogUtil.o(tag, "getClickAnimation");
		Animation anim = null;
		// Each branch sets up and returns a shared static instance, so every caller gets the same
		// object and the last settings win; the shake runs 100 ms six times, the first run plus
		// five repeats.
		if (i == 0) {
			anim = clickAnim_Shake;
			anim.setDuration(100);
			anim.setRepeatCount(5);
		} else if (i == 1) {
			anim = clickAnim_Scale;
			anim.setInterpolator(new CycleInterpolator(-0.75f));
			anim.setDuration(1000);
		} else {
			anim = clickAnim_Shake;
			anim.setDuration(100);
			anim.setRepeatCount(5);
		}
		return anim;
	}

	/***
	 * 显示一个动画，随机获取一个动画.
	 */
	public static final Animation getInAnimation() {
		Random r = new Random();
		// Picks 0, 1 or 2; when nextInt returns Integer.MAX_VALUE, the +1 wraps to
		// Integer.MIN_VALUE, abs leaves it negative, the remainder is -2 and the default slide is
		// used.
		int i = Math.abs(r.nextInt() + 1) % 3;
		return getInAnimation(i);
	}

	/***
	 * 显示一个动画.
	 * 
	 * @param i
	 *            0或其他,动画效果为左右移动。1为大小变换的移动。2为透明度变换的动画效果。
	 */
	public static final Animation getInAnimation(int i) {
		LogUtil.o(tag, "getInAnimation");
		Animation anim = null;
		if (i == 2) {
			anim = changeAnim_In_Alpha;
			anim.setDuration(1000);
		} else if (i == 1) {
			anim = changeAnim_In_Scale;
			anim.setDuration(500);
			// The grow starts after a 500 ms delay, so it ends 1000 ms after the animation is
			// started.
			anim.setStartOffset(500);
		} else {
			anim = changeAnim_In_Trans;
			anim.setDuration(500);
		}
		return anim;
	}

	/***
	 * 随机获取一个消失动画.
	 */
	public static final Animation getOutAnimation() {
		Random r = new Random();
		// Chosen the same way as in getInAnimation(), with the same wrap-around case falling to
		// the default slide.
		int i = Math.abs(r.nextInt() + 1) % 3;
		return getOutAnimation(i);
	}

	/***
	 * 播放一个消失动画.根据参数不同动画效果不同.默认为左右移动
	 * 
	 * @param i
	 *            0或其他,动画效果为左右移动。1为大小变换的移动。2为透明度变换的动画效果。
	 */
	public static final Animation getOutAnimation(int i) {
		LogUtil.o(tag, "getOutAnimation");
		Animation anim = null;
		if (i == 2) {
			anim = changeAnim_Out_Alpha;
			anim.setDuration(1000);
		} else if (i == 1) {
			anim = changeAnim_Out_Scale;
			anim.setDuration(500);
		} else {
			anim = changeAnim_Out_Trans;
			anim.setDuration(500);
		}
		return anim;
	}

	/**
	 * 是否全屏 判断应用是否是全屏或者是有标题栏。
	 * 
	 * @return 全屏：true | 有标题栏 ： false
	 */
	public static final boolean isFullScreen(int flag) {
		LogUtil.o(tag, "isFullScreen");
		// e.g. flags that hold FLAG_FULLSCREEN along with any others give true, and flags without
		// it give false.
		int isScreen = flag & WindowManager.LayoutParams.FLAG_FULLSCREEN;
		return (isScreen == WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/***
	 * 从JSON对象中获取相应的值.如果有异常获取null
	 * 
	 * @param obj
	 * @param key
	 */
	public static final String getValueFromJsonObject(JSONObject obj, String key) {
		String res = null;
		if (obj != null && key != null) {
			try {
				// getString throws for a missing key, and that exception becomes a null result.
				res = obj.getString(key);
			} catch (JSONException e) {
			}
		}
		return res;
	}

	/**
	 * 由Bitmap的二进制流获取Bitmap对象.如果有异常,则返回的Bitmap为null
	 * 
	 * @param b
	 *            图片的二进制流
	 * @param width
	 *            将要转换的图片的宽
	 * @param height
	 *            将要转换的图片的长
	 */
	public static final Bitmap createScaleBitmap(byte[] b, int width, int height) {
		// A width or height of 0 is rejected here too, since createScaledBitmap rejects a
		// non-positive size.
		if (b == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bit = null;
		// decodeByteArray returns null for bytes it cannot decode, which makes the result null.
		Bitmap source = BitmapFactory.decodeByteArray(b, 0, b.length);
		if (source != null) {
			bit = Bitmap.createScaledBitmap(source, width, height, false);
		}
		return bit;
	}

	/**
	 * 由Bitmap的二进制流获取Bitmap对象.如果有异常,则返回的Bitmap为null
	 * 
	 * @param b
	 *            图片的二进制流
	 * @param ratio
	 *            根据屏幕容器定比例
	 */
	public static final Bitmap createScaleBitmap(byte[] b, float ratio) {
		if (b == null || ratio <= 0) {
			return null;
		}
		Bitmap bit = null;
		Bitmap source = BitmapFactory.decodeByteArray(b, 0, b.length);
		if (source != null) {
			int width = source.getWidth();
			int height = source.getHeight();
			// The box is ADConfig's screen size times ratio, and the image is fitted inside it
			// with its aspect kept, using integer division; e.g. a 480x800 screen, ratio 0.5 and a
			// 100x50 image give a 240x400 box, 240*50/100 = 120 is not above 400, so the result is
			// 240x120.
			int maxwidth = (int) (ADConfig.iWidth * ratio);
			int maxheight = (int) (ADConfig.iHeight * ratio);
			if (maxwidth * height / width > maxheight) {
				maxwidth = maxheight * width / height;
			} else {
				maxheight = maxwidth * height / width;
			}
			LogUtil.d(tag, "" + maxwidth + maxheight);
			bit = Bitmap.createScaledBitmap(source, maxwidth, maxheight, false);
		}
		return bit;
	}

	/***
	 * 从字节获取图片并创建ImageView.如果为null，则表明该证餐数据无效
	 * 
	 * @param b
	 *            图片的二进制流
	 * @param width
	 *            将要转换的图片的宽
	 * @param height
	 *            将要转换的图片的长
	 */
	public static final ImageView createImageViewFromBitmapData(Context mainActivity, byte[] b,
			int width, int height) {
		ImageView img = null;
		// A zero width or height passes this check, but createScaleBitmap rejects it, so the
		// result is still null.
		if (mainActivity == null || b == null || width < 0 || height < 0) {
			return null;
		} else {
			Bitmap bitmap = createScaleBitmap(b, width, height);
			if (bitmap != null) {
				img = new ImageView(mainActivity);
				img.setImageBitmap(bitmap);
			}
		}
		return img;
	}

	/***
	 * 从字节获取图片并创建ImageView
	 * 
	 * @param b
	 *            图片的二进制流
	 * @param ratio
	 *            根据屏幕容器定比例
	 * @return ImageView，如果为null，则表明该证餐数据无效
	 */
	public static final ImageView createImageViewFromBitmapData(Context mainActivity, byte[] b,
			float ratio) {
		ImageView img = null;
		if (mainActivity == null || b == null || ratio <= 0) {
			return null;
		} else {
			Bitmap bitmap = createScaleBitmap(b, ratio);
			if (bitmap != null) {
				img = new ImageView(mainActivity);
				img.setImageBitmap(bitmap);
			}
		}
		return img;
	}

	/**
	 * 创建一个透明背景关闭广告的按钮
	 * 
	 * @param mainActivity
	 */
	public static final ImageView createCloseButton(Context mainActivity) {
		ImageView close = null;
		if (mainActivity != null) {
			close = new ImageView(mainActivity);
			close.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			// The drawable is looked up by name in the host app's package; if it is absent, no
			// button is made and null is returned.
			int closeId = mainActivity.getResources().getIdentifier("adclosebutton", "drawable",
					mainActivity.getPackageName());
			if (closeId != 0) {
				close.setImageResource(closeId);
			} else {
				close = null;
			}
		}
		return close;
	}

	/**
	 * 创建一个透明背景关闭广告的按钮
	 * 
	 * @param mainActivity
	 */
	public static final ImageView createCloseButton2(Context mainActivity) {
		ImageView close = null;
		if (mainActivity != null) {
			close = new ImageView(mainActivity);
			close.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			int closeId = mainActivity.getResources().getIdentifier("sdkclose", "drawable",
					mainActivity.getPackageName());
			if (closeId != 0) {
				Bitmap bit = BitmapFactory.decodeResource(mainActivity.getResources(), closeId);
				// Scaled to a square one tenth of ADConfig.iWidth, read at call time, e.g. a width
				// of 720 gives 72x72.
				Bitmap b = Bitmap.createScaledBitmap(bit, (ADConfig.iWidth * 2 / 20),
						(ADConfig.iWidth * 2 / 20), false);

				close.setImageBitmap(b);
				LogUtil.d(tag, b.getWidth() + "" + b.getHeight());
			} else {
				close = null;
			}
		}
		return close;
	}

	/**
	 * 创建一个透明背景关闭广告的按钮
	 * 
	 * @param mainActivity
	 */
	public static final ImageView createCloseButton3(Context mainActivity) {
		ImageView close = null;
		if (mainActivity != null) {
			close = new ImageView(mainActivity);
			close.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			int closeId = mainActivity.getResources().getIdentifier("fullclose", "drawable",
					mainActivity.getPackageName());
			if (closeId != 0) {
				Bitmap bit = BitmapFactory.decodeResource(mainActivity.getResources(), closeId);
				// Same sizing as createCloseButton2, but with the "fullclose" drawable.
				Bitmap b = Bitmap.createScaledBitmap(bit, (ADConfig.iWidth * 2 / 20),
						(ADConfig.iWidth * 2 / 20), false);

				close.setImageBitmap(b);
			} else {
				close = null;
			}
		}
		return close;
	}

	/**
	 * 调用系统浏览器打开url，不以http开头时补上http://
	 * 
	 * @param url
	 *            要打开的网址
	 */
	public static final void callBrowser(Context mainActivity, String url) {
		if (url != null && mainActivity != null) {
			if (url.startsWith("http")) {
				Intent openinbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ADConfig.getContext().startActivity(openinbrowser);
			} else {
				Uri callUri = Uri.parse("http://" + url);
				Intent callIntent = new Intent(Intent.ACTION_VIEW, callUri);
				mainActivity.startActivity(callIntent);
			}
		}
	}

	/**
	 * 调用拨号界面,来实现呼叫号码对应的电话
	 * 
	 * @param mainActivity
	 * @param tel
	 *            电话号码
	 * 
	 */
	public static final void callPhone(Context mainActivity, String tel) {
		if (tel != null && mainActivity != null) {
			if (tel.startsWith("tel")) {
				Uri callUri = Uri.parse(tel);
				Intent callIntent = new Intent(ADConfig.callType, callUri);
				mainActivity.startActivity(callIntent);
			} else {
				Uri callUri = Uri.parse("tel://" + tel);
				Intent callIntent = new Intent(ADConfig.callType, callUri);
				mainActivity.startActivity(callIntent);
			}
		}
	}

	/**
	 * 转换DIP为PX
	 * 
	 * @param pxValue
	 *            像素
	 */
	public static final int pxToDip(int pxValue) {
		if (pxValue > 0) {
			// Multiplies by ADConfig.iDensity and truncates, e.g. 10 with a density of 2 gives 20;
			// zero or negative input gives 0.
			return (int) (pxValue * ADConfig.iDensity);
		} else {
			return 0;
		}
	}

	/**
	 * 将PX转为DIP
	 * 
	 * @param dipValue
	 *            DIP
	 */
	public static final int dipToPx(int dipValue) {
		if (dipValue > 0) {
			// Divides by ADConfig.iDensity and truncates, e.g. 15 with a density of 2 gives 7;
			// zero or negative input gives 0.
			return (int) (dipValue / ADConfig.iDensity);
		} else {
			return 0;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static WebView createWebViewFromUrl(Context context, String url) {
		// The page is rebuilt from the template, and the image URL is HTML-escaped into the src
		// attribute, so quotes and angle brackets in it become entities; the page text stays in
		// html and is not loaded into the returned WebView here.
		initWebView(context);
		WebView webview = new WebView(context);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		html = html.replace("{imgUrl}", TextUtils.htmlEncode(url));
		return webview;
	}

	private static void initWebView(Context context) {
		// initHtml must run first, because it restores the placeholders that these replacements
		// and createWebViewFromUrl fill in.
		initHtml();
		html = html.replace("{width}", "100%");
		html = html.replace("{height}", "100%");
	}

	private static void initHtml() {
		html = "<html>"
				+ "<body style=\"margin: 0px;\">"
				+ "<img src=\"{imgUrl}\" width=\"{width}\"   height=\"{height}\"  onclick=\"galdezaAd.clickAd()\" />"
				+ "</body>" + "</html>";
	}

	public static String findLocalFile(String mediaUrl, int mediaType) {

		// Only the text after the last slash is used as the file name; the SD card copy under the
		// type's subfolder is preferred, then the flat cache directory, and null means neither
		// exists.
		String s = mediaUrl.substring(mediaUrl.lastIndexOf('/') + 1);
		String lastPath = null;
		switch (mediaType) {
		case TYPE_VIDEO:
			lastPath = "/video";
			break;
		case TYPE_IMG:
			lastPath = "/img";
			break;
		}
		if (ADConfig.locSdCardDir != null) {
			File file = new File(ADConfig.locSdCardDir + lastPath, s);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		}
		if (ADConfig.locCacheDir != null) {
			File file = new File(ADConfig.locCacheDir, s);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	public static String getVideoFormUrl(String videoUrl) {

		File file;
		// The download goes into a "video" folder under the SD card directory, created if needed,
		// or into ADConfig.locCacheDir when there is no SD card directory; the result is whatever
		// ADConnection.downloadFile returns.
		if (ADConfig.locSdCardDir != null) {
			file = new File(ADConfig.locSdCardDir, "video");
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			file = new File(ADConfig.locCacheDir);
		}
		return ADConnection.downloadFile(file, videoUrl);
	}

	/**
	 * 转换时间的格式
	 * 
	 * @param d
	 */
	public static final String toGMT(Date d) {
		// HH is the 24-hour clock, so morning and afternoon times format differently.
		SimpleDateFormat f = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss z", Locale.US);
		// The zone and Locale.US are both fixed, so the output is in GMT with English day and
		// month names whatever the device settings.
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(d);
	}
}
