/*
 * Downloads one URL with HttpURLConnection on a ThreadPoolUtils worker into a TempDownLoad folder
 * on external storage, and reports throttled progress, the finished path or cancellation to an
 * IDownFileListener. DownFile resets state and schedules startDownload, which streams the body
 * into a ".io" file and renames it to the final name unless cancelled. Failures go to
 * handleFailure, which reports no network, retries on the same thread, or gives up. The cancel
 * flags are polled between buffer reads, and setMethod and setConfig are read by each attempt.
 */
package com.rd.downfile.utils;

import android.content.Context;
import android.os.Environment;

import com.rd.http.MD5;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {

	// 取消
	private volatile boolean cancelled = false;
	/**
	 * Static, so forceCancelAll stops every running download, and any DownFile call clears it
	 * for all.
	 */
	private static volatile boolean allCancelled = false;
	private long taskId;
	private String url;
	private String extension;
	private Context context;
	/**
	 * POST by default; a 405 response flips it, so the next retry uses the other method.
	 */
	private boolean usePost = true;

	@Deprecated
	public DownLoadUtils(long taskId, String url, String extension) {
		this(null, taskId, url, extension);
	}

	public DownLoadUtils(Context context, long taskId, String url, String extension) {
		this.context = context;
		this.taskId = taskId;
		this.url = url;
		// Spaces are removed anywhere in the URL, not only at the ends.
		this.url = this.url.replace(" ", "");
		this.url.trim();
		this.extension = extension;
	}

	public void setMethod(boolean use){
		this.usePost = use;
	}

	private long totalSize = 0;
	/**
	 * 自定义
	 * @param totalSize
	 * @param lessThan
	 * @param intervalTime
     */
	public void setConfig(long totalSize,int lessThan,int intervalTime){
		this.totalSize = totalSize;
		// Only values 2 to 99 change the step: lessThan 4 gives 25, and lessThan 3 gives 33 by
		// integer division. Other values keep the current step.
		if (lessThan > 1 && lessThan < 100) {
			this.progressStep = 100 / lessThan;
		}
		this.progressIntervalTime = intervalTime;
	}

	public static final int RESULT_NET_UNCONNECTED = -1;
	private final int MAX_DOWNLOAD_REPEAT = 3;// 最多下载次数
	private int progressIntervalTime = 1000 * 1;
	private int progressStep = 10;
	private long contentLength = 0;

	public long getContentLength() {
		return contentLength;
	}

	/**
	 * Attempt counter: DownFile sets 1 and each startDownload adds one before trying, so retries
	 * happen while it is at most 3, giving three attempts in all.
	 */
	private int work = 1;
	/**
	 * Highest percent reported so far. It is reset only when DownFile's task starts, so a retry
	 * never reports a lower percent than an earlier attempt.
	 */
	private int lastPercent;

	public static void forceCancelAll() {
		allCancelled = true;
	}

	public void setCancel() {
		cancelled = true;
	}

	private void ensureNoMediaDir(File tempDir) {
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		// An empty .nomedia file tells Android's media scanner to skip this folder; a failure to
		// create it is ignored.
		File nomedia = new File(tempDir, ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {

			}
		}
	}

	private File tempDir;

	private String getTempFilePath(String file, String ext) {
		// For example, file "h" and ext "mp4" give "<tempDir>/h_.mp4". tempDir must already be set
		// by DownFile.
		return new File(tempDir.getAbsolutePath(), String.format("%s_.%s", file, ext)).toString();
	}

	private IDownFileListener listener;

	public void DownFile(final IDownFileListener listener) {
		this.work = 1;
		cancelled = false;
		allCancelled = false;
		this.listener = listener;
		tempDir = new File(Environment.getExternalStorageDirectory(), "TempDownLoad/");
		ensureNoMediaDir(tempDir);
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				// Checked on the worker thread because a cancel may arrive after scheduling but
				// before the task runs.
				if (cancelled || allCancelled) {
					return;
				}
				lastPercent = 0;
				startDownload();
			}
		});
	}

	/**
	 * 开始下载文件
	 */
	private void startDownload() {
		this.work += 1;
		HttpURLConnection con = null;
		FileOutputStream out = null;
		InputStream in = null;
		try {
			URL uri = new URL(url);
			con = (HttpURLConnection) uri.openConnection();
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-type", "application/x-java-serialized-object");
			//设置请求方法

			con.setRequestMethod(usePost ? "POST":"GET");

			// 设置通用的请求属性
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("Charsert", "UTF-8");
			con.setChunkedStreamingMode(0);
			con.setConnectTimeout(1000 * 100);//连接超时为100秒
			con.setReadTimeout(1000 * 300);//读取超时为300秒
			// 建立实际的连接
			con.connect();
			int responseCode = con.getResponseCode();
			if (responseCode >= 200 && responseCode < 300) {// 网络连接成功
				String suffixFile = MD5.getMD5(url);
				String realPath = getTempFilePath(suffixFile, extension);
				// Data is written to a ".io" sibling, so a partial file never sits under the final
				// name.
				File realFile = new File(realPath + ".io");
				if (realFile.exists()) {
                    try {
                        realFile.delete();
                        realFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
				out = new FileOutputStream(realFile);
				byte[] buffer = new byte[1024 * 4];
				int length = 0;
				long currnetLength = 0;
				int percentNow = -1;
				long nowTime = 0;
				in = con.getInputStream();
				// A positive totalSize from setConfig replaces the server's Content-Length as the
				// divisor.
				long total = totalSize <= 0 ? con.getContentLength() : totalSize;
				while ((length = in.read(buffer)) != -1 && !allCancelled && !cancelled) {
					currnetLength += length;
					out.write(buffer, 0, length);
					int percentInLoop = (int)((100 * currnetLength) / total);
					// With step 10, percentNow starts at -1, so the first callback fires at 10%
					// and the next needs over 20%. Because nowTime starts at 0, the first callback
					// passes the time limit, and percentNow advances even when the time limit
					// blocks a callback.
					if (percentInLoop > progressStep + percentNow) {
						// 限制进度回调的频率
						if ((System.currentTimeMillis() - nowTime) > progressIntervalTime) {
							if (percentInLoop >= lastPercent && lastPercent < 100) {
								lastPercent = percentInLoop;
								listener.onProgress(taskId, lastPercent);
							}
							nowTime = System.currentTimeMillis();
						}
						percentNow = percentInLoop;
					}
				}
				out.flush();
				if (con != null) {
					con.disconnect();
				}
				if (!cancelled && !allCancelled) {
					File dstFile = new File(realPath);
					if (dstFile.exists()) {
						dstFile.delete();
					}
					if (realFile.renameTo(dstFile)) {
						listener.Finished(taskId, dstFile.getAbsolutePath());
					} else {
						LogUtil.i("renameto", realFile.getAbsolutePath() + "...." + dstFile.getAbsolutePath());
						handleFailure(null);
					}
				} else {
					listener.Canceled(taskId);
					realFile.delete();
				}
			} else {
				// This only flips the method; the exception below sends this attempt to
				// handleFailure for a retry.
				if (responseCode == 405) {
					usePost = !usePost;
				}
				if (con != null) {
					throw new Exception("responscode.." + responseCode + "..->" + url); // 网络连接不成功判断
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (con != null) {
				con.disconnect();
				con = null;
			}
			handleFailure(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * 下载失败：无网络时通知失败，否则重试，超过次数则取消
	 */
	private void handleFailure(Exception e) {
		if (context != null && CoreUtils.checkNetworkInfo(context) == 0) {
			if (listener instanceof IDownListener) {
				IDownListener downFailed = (IDownListener) listener;
				downFailed.onFailed(taskId, RESULT_NET_UNCONNECTED);
			} else {
				listener.Canceled(taskId);
			}
		} else if (work <= MAX_DOWNLOAD_REPEAT && !allCancelled && !cancelled) {
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			startDownload();
		} else {
			listener.Canceled(taskId);
		}
	}
}
