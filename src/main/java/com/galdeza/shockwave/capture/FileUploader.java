/*
 * Uploads a local file to an HTTP server in three steps that share state through the fields.
 * setSource must come first; uploadFile then registers a task with the file's name, size and MD5
 * and reads back a task id and block size. uploadBlocks posts the file in numbered blocks of that
 * size and updates progress after each one, and updateTaskStatus finally sends cmd=0 for the task
 * and logs the reply. The later steps reuse the task id that uploadFile stored.
 */
package com.galdeza.shockwave.capture;

import android.util.Log;

import com.galdeza.shockwave.util.FileContentUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <pre>
 * 1.首先得到文件的md5
 * </pre>
 */
public class FileUploader {
	private String filePath;
	private String host;
	/**
	 * Filled in by uploadFile from the create_task reply and sent with every later request.
	 */
	private String taskId;
	private String blockSizeText = "";
	/**
	 * Default block size in bytes, replaced by any non-zero size the server returns.
	 */
	private int blockSize = 1024; // 单位Byte
	/**
	 * Percentage of blocks sent, 0 to 100; setSource resets it.
	 */
	private int progress = 0;
	/**
	 * Used only as the connect timeout; no read timeout is set on these connections.
	 */
	private int timeout = 10000; // 毫秒

	public void setSource(String host, String filePath) {
		this.host = host;
		this.filePath = filePath;
		this.progress = 0;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Does nothing when the file is missing or the server answers anything but 200, which leaves
	 * taskId and blockSize as they were.
	 */
	public void uploadFile() throws IOException, JSONException {
		File file = new File(filePath);
		if (file.exists()) {
			String md5 = FileContentUtil.md5(file);
			String url = "http://" + host + "/create_task" + "?filename="
					+ file.getName() + "&file_size=" + file.length() + "&md5="
					+ md5;
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setDoInput(true);
			// Reading the response code sends the GET; a connect failure or timeout comes out as
			// an IOException.
			int code = conn.getResponseCode();
			Log.i("Http_upload", "http_code=" + code);
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(inStream);
				BufferedReader bufferReader = new BufferedReader(reader);
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = bufferReader.readLine()) != null) {
					sb.append(line);
				}
				inStream.close();
				reader.close();
				bufferReader.close();
				String body = sb.toString();
				Log.i("Http_upload", "http_body:" + body);
				// Expects {"result":{"task_id":...,"blocksize":...}}; a missing key throws
				// JSONException and a non-numeric blocksize throws NumberFormatException.
				JSONObject json = (JSONObject) new JSONTokener(body)
						.nextValue();
				json = json.getJSONObject("result");
				taskId = json.getString("task_id");
				blockSizeText = json.getString("blocksize");
				int bs = Integer.parseInt(blockSizeText);
				Log.i("Http_upload", "mBlockSize=" + blockSizeText + ", toint="
						+ bs);
				if (bs != 0) {
					blockSize = bs;
				}
			}
		}
	}

	/**
	 * Sends the blocks numbered from 1 and throws IOException on the first non-2xx reply, with
	 * progress left at the last block that succeeded. uploadFile must have run first so that
	 * taskId and blockSize match the server's task.
	 */
	public void uploadBlocks() throws IOException {
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream fLocal = new FileInputStream(file);
			int fileSize = (int) file.length();
			// Ceiling division: a 2500-byte file with 1024-byte blocks gives 2 full blocks plus a
			// 452-byte remainder, so 3 blocks.
			int blocks = fileSize / blockSize;
			if (fileSize - blockSize * blocks > 0)
				blocks++;
			byte[] buffer = new byte[blockSize];
			int count = 0;
			int totalSize = 0;
			int block;
			while (count < blocks) {
				block = count + 1;
				String url = "http://" + host + "/file_content" + "?task_id="
						+ taskId + "&block=" + block + "&blocksize="
						+ blockSize;
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(timeout);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "binary/octet-stream");
				// A read fills at most one block and the final one may be shorter, so the length
				// sent is byteRead rather than blockSize.
				int byteRead = fLocal.read(buffer);
				conn.setRequestProperty("Content-Length",
						String.valueOf(byteRead));
				OutputStream out = conn.getOutputStream();
				out.write(buffer, 0, byteRead);
				out.close();

				count++;
				totalSize += byteRead;
				// The request is only sent when the response code is read; a non-2xx code stops
				// the upload with an IOException.
				int code = conn.getResponseCode();
				Log.i("Http_upload", "sending block " + block + "... httpCode="
						+ code + ", total byte=" + totalSize + " Byte");
				if (code < 200 || code >= 300) {
					fLocal.close();
					throw new IOException("block " + block + " failed, http_code=" + code);
				}
				// With 3 blocks, integer division makes progress go 33, 66, then 100.
				progress = (block) * 100 / blocks;
			}
			fLocal.close();
		}
	}

	/**
	 * A non-200 reply is only logged and not thrown, so the method returns the same way whether or
	 * not the update was accepted.
	 */
	public void updateTaskStatus() throws IOException {
		String url = "http://" + host + "/update_status" + "?cmd=0&task_id="
				+ taskId;
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setDoInput(true);
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			InputStream in = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader bufferReader = new BufferedReader(reader);
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			reader.close();
			bufferReader.close();
			Log.i("Http_upload", "http_body=" + sb.toString());
		} else {
			Log.i("Http_upload", "update, http_code=" + code);
		}
	}
}
