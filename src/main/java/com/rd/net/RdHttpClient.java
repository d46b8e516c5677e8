/*
 * Static HTTP entry points. Blocking calls use one lazily built OkHttpClient, async POSTs use a
 * shared AsyncHttpClient, and uploads build their own client with longer timeouts. Headers come
 * from buildHeaders: it returns the list cached by init(NameValuePair...) or, when that list is
 * empty, a fresh signed set built from the key and secret stored by init(String, String). That
 * init should run before any signed request, because buildHeaders reads those fields directly.
 * ShutDown stops the async client and empties the cache.
 */
package com.rd.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.rd.http.AsyncHttpClient;
import com.rd.http.AsyncHttpResponseHandler;
import com.rd.http.FastJsonHttpResponseHandler;
import com.rd.http.NameValuePair;
import com.rd.http.RdRequstHttp;
import com.rd.http.RdUriRequest;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RdHttpClient {
	protected static final String TAG = RdHttpClient.class.getCanonicalName();

	// 这个类不允许创建对象
	protected RdHttpClient() {
	}
	/**
	 * A non-empty list is sent as-is on every request that goes through buildHeaders. An empty
	 * list makes buildHeaders sign each request instead. setHeaders refills this list in place, so
	 * any caller still holding it sees the change.
	 */
	private static ArrayList<NameValuePair>cachedHeaders= new ArrayList<NameValuePair>();
	public static interface IUploadProgress{
		public void onProgress(int progress);
	}
	/**
	 * Synchronized on the class, so concurrent first calls create a single AsyncHttpClient. The
	 * method also re-creates cachedHeaders if it is null.
	 */
	private static synchronized AsyncHttpClient getHttpClient() {
		if(mHttpClient==null)
			mHttpClient = new AsyncHttpClient();
		if(cachedHeaders==null)
			cachedHeaders = new ArrayList<NameValuePair>();
		return mHttpClient;
	}
	protected static AsyncHttpClient mHttpClient=null;
	/**
	 * Built once, with 20-second connect, read and write timeouts. Reused by get, post, PostJson
	 * and checkUrlByGetMethod.
	 */
	protected static OkHttpClient mSyncHttpClient=null;

	/**
	 * The SSL factory comes from the platform default trust managers; a null KeyStore loads the
	 * system store. It is rebuilt on every call but applied only on the first build. If setup
	 * throws before that build, the method returns null.
	 */
	protected static synchronized OkHttpClient getSyncKXHttpClient() {
		if(cachedHeaders==null)
			cachedHeaders = new ArrayList<NameValuePair>();
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init (null, trustManagers, new SecureRandom ());
			SSLSocketFactory factory=sc.getSocketFactory();
			if(mSyncHttpClient==null){
				mSyncHttpClient=new OkHttpClient().newBuilder().
						connectTimeout(20, TimeUnit.SECONDS).
						readTimeout(20, TimeUnit.SECONDS).
						writeTimeout(20, TimeUnit.SECONDS).
						sslSocketFactory(factory)
						.build();
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return mSyncHttpClient;
	}
	/**
	 * Clears and refills the shared list rather than reassigning it, then passes the new set to
	 * the async client's setHeader.
	 */
	private static void setHeaders(ArrayList<NameValuePair>headers){
		cachedHeaders.clear();
		cachedHeaders.addAll(headers);
		getHttpClient().setHeader(headers);
	}
	/**
	 * Copies the arguments into a fresh list. Calling with no headers empties the cache, which
	 * switches buildHeaders to per-request signing.
	 */
	public static void init(NameValuePair... headers){
		ArrayList<NameValuePair> headersArray = new ArrayList<NameValuePair>();
		if(headers!=null&&headers.length>0){
			for (int i = 0; i < headers.length; i++) {
				headersArray.add(headers[i]);
			}
		}
		setHeaders(headersArray);
	}
	/**
	 * The cache is emptied here, so each request computes its own nonce, timestamp and signature.
	 */
	public static void init(String appKey,String appSecret) {
		RdHttpClient.appKey=appKey;
		RdHttpClient.appSecret=appSecret;
		setHeaders(new ArrayList<NameValuePair>());
	}
	/**
	 * When the cache has entries, the cached list itself is returned, so callers must not change
	 * it. Otherwise the nonce is a random long with its sign bit masked off; for example, -5 &
	 * Long.MAX_VALUE = 9223372036854775803. The timestamp is epoch milliseconds. The signature is
	 * SHA1 of the concatenated strings: a secret "s", nonce "42" and timestamp "1000" hash
	 * "s421000".
	 */
	private static ArrayList<NameValuePair> buildHeaders() {
		ArrayList<NameValuePair> headersArray =null;
		if(cachedHeaders!=null&&cachedHeaders.size()>0){
			headersArray=cachedHeaders;
		}else{
			String Nonce = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
			String Timestamp = Long.toString(System.currentTimeMillis());
			String Signature = SHA1.toSHA1(appSecret + Nonce + Timestamp);
			headersArray = new ArrayList<NameValuePair>();
			headersArray.add(new NameValuePair(("Appkey"), appKey));
			headersArray.add(new NameValuePair(("Nonce"),Nonce));
			headersArray.add(new NameValuePair(("Timestamp"), Timestamp));
			headersArray.add(new NameValuePair(("Signature"),Signature));
		}
		return headersArray;
	}
	/**
	 * Blocking GET with no headers added. Returns the body text for a 2xx status, "" when the body
	 * is null, and fixed message strings for a non-2xx status or any exception.
	 */
	public static String get(String url, NameValuePair... parameter) {
		String result = "";
		try {
			OkHttpClient mx=getSyncKXHttpClient();
			Request.Builder requestBuilder = new Request.Builder().url(buildUrl(url, parameter));
			Request request=requestBuilder.build();
			Call call = mx.newCall(request);
			Response response=call.execute();
			if(response.isSuccessful()){
				ResponseBody responseBody=response.body();
				if(responseBody!=null){
					result=responseBody.string();
				}
			}else{
				result="返回值异常ResponseCode!=200";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result="返回值异常ResponseCode:-200";
		}
		return result;
	}
	/**
	 * Joins the pairs as key=value with '&' after a single '?', with no URL encoding. For example,
	 * "/p" with (a,1),(b,2) gives "/p?a=1&b=2"; with no pairs the URL is returned as given.
	 */
	private static String buildUrl(String url, NameValuePair... parameter){
		StringBuffer buffer=new StringBuffer();
		if (parameter != null && parameter.length > 0) {
			buffer.append(url+"?");
			boolean frist = true;
			for (NameValuePair nameValuePair : parameter) {
				if (frist) {
					buffer.append(nameValuePair.getKey() + "="+ nameValuePair.getValue());
					frist = false;
				} else {
					buffer.append( "&"+nameValuePair.getKey() + "="+ nameValuePair.getValue());
				}
			}
		}else{
			buffer.append(url);
		}
		return buffer.toString();
	}
	/**
	 * The async GET sends no cached headers. Callbacks are posted to the main looper, where the
	 * handlers expect them.
	 */
	public static void get(String url,final AsyncHttpResponseHandler handler, NameValuePair... parameter){
		try {
			OkHttpClient mx=getSyncKXHttpClient();
			Request.Builder requestBuilder = new Request.Builder().url(buildUrl(url, parameter));
			Request request=requestBuilder.build();
			Call call = mx.newCall(request);
			// onStart runs on the calling thread, before the call is enqueued.
			if(handler!=null)
				handler.onStart();
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call failedCall, final IOException exception) {
					if(handler!=null){
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// The exception is passed together with a fixed message, and
								// onFinish runs in the same posted task.
								handler.onFailure(exception, "请求失败");
								handler.onFinish();
							}
						});
					}
				}
				@Override
				public void onResponse(Call responseCall, Response response)throws IOException {
					if(handler!=null){
						// The body is read on the OkHttp worker thread, so no network I/O reaches
						// the main thread. onSuccess fires for any status code, including non-2xx.
						final String result=response.body().string();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								handler.onSuccess(result);
								handler.onFinish();
							}
						});
					}
				}
			});
		} catch (Exception e) {
			// Errors while building the request, such as a malformed URL, are only logged; the
			// handler gets no callbacks.
			e.printStackTrace();
		}
	}

	public static String post(String Url, NameValuePair... parameter) {
		return post(Url, false, parameter);
	}
	public static String post(String Url,boolean isTest, NameValuePair... parameter) {
		String result = "";
		// RdUriRequest wraps the URL and pairs, and RdRequstHttp.doMake runs the request on the
		// shared sync client. Any exception leaves the result as "".
		RdUriRequest request=new RdUriRequest(Url, parameter);
		ArrayList<NameValuePair>headers=buildHeaders();
		try {
			result=RdRequstHttp.doMake(null, getSyncKXHttpClient(), headers, request, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String PostJson(String Url, NameValuePair... parameter) {
		String result = "";
		try {
			// The pairs become one flat JSON object of string values before sending.
			RdUriRequest request=new RdUriRequest(Url,toJsonString(parameter));
			ArrayList<NameValuePair>headers=buildHeaders();
			result=RdRequstHttp.doMake(null, getSyncKXHttpClient(), headers, request, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String post(String Url, String jsonString){
		String result = "";
		try {
			RdUriRequest request=new RdUriRequest(Url,jsonString);
			ArrayList<NameValuePair>headers=buildHeaders();
			result=RdRequstHttp.doMake(null, getSyncKXHttpClient(), headers, request, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void asyncPost(String url, FastJsonHttpResponseHandler<?> responseHandler, NameValuePair... parameter) {
		asyncPost(null, url, responseHandler, parameter);
	}

	public static void asyncPost(Context context, String url, AsyncHttpResponseHandler responseHandler, NameValuePair... parameter) {
		// Headers are resolved when the request is queued, so a signed set carries the timestamp
		// of that moment.
		ArrayList<NameValuePair> headers = buildHeaders();
		getHttpClient().AsyncPost(context, url, responseHandler, headers, parameter);
	}
	public static void asyncPost(String url,	HttpResHandler responseHandler, ArrayList<NameValuePair> parameter)
	{
		ArrayList<NameValuePair> headers = buildHeaders();
		getHttpClient().AsyncPost(null, url, responseHandler, headers, parameter);
	}
	/**
	 * JSONObject.put replaces an existing key, so a repeated key keeps its last value. A null
	 * value removes the key. No parameters yields "{}".
	 */
	private static String toJsonString(NameValuePair... parameter) {
		JSONObject obj=new JSONObject();
		try {
			if(parameter!=null&&parameter.length>0){
				for (NameValuePair nameValuePair : parameter) {
					obj.put(nameValuePair.getKey(), nameValuePair.getValue());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static void asyncPostJson(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... parameter) {
		ArrayList<NameValuePair> headers = buildHeaders();
		String jsonString = toJsonString(parameter);
		getHttpClient().AsyncPostJson(null, url, headers, responseHandler,jsonString);
	}
	public static void cancelAsyncPost(Activity activity) {
		// Passes the activity as the context to cancel by, with true for interrupting running
		// requests.
		getHttpClient().cancelRequests(activity, true);
	}

	public static void asyncPost(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... parameter) {
		ArrayList<NameValuePair> headers = buildHeaders();
		getHttpClient().AsyncPost(null, url, responseHandler, headers, parameter);
	}

	public static void asyncPost(String url, AsyncHttpResponseHandler responseHandler, HashMap<String, String> parameter) {
		ArrayList<NameValuePair> headers = buildHeaders();
		getHttpClient().AsyncPost(null, url, responseHandler, headers, parameter);
	}
	
	/**
	 * A caller-supplied list bypasses both the cache and signing; only null falls back to
	 * buildHeaders.
	 */
	public static void asyncPost(String url, AsyncHttpResponseHandler responseHandler, ArrayList<NameValuePair> headers, NameValuePair... parameter) {
		if (headers == null) {
			headers = buildHeaders();
		}
		getHttpClient().AsyncPost(null, url, responseHandler, headers, parameter);
	}
	// 用GET请求检查链接是否可用且返回内容非空
	public static boolean checkUrlByGetMethod(String url) {
		boolean result = false;
		try {
			OkHttpClient client=getSyncKXHttpClient();
			Request.Builder requestBuilder = new Request.Builder().url(url);
			Request request=requestBuilder.build();
			Call call = client.newCall(request);
			Response response = call.execute();
			if (response != null && response.isSuccessful()) {
				ResponseBody body=	response.body();
				// contentLength is -1 when the server sends no Content-Length, for example when
				// chunked, so such a response counts as unusable even if it has content.
				long contentLength=body.contentLength();
				// Closes the body without reading it, which releases the connection.
				body.close();
				if (contentLength > 0) {
					result = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Written only by init(String, String) and read by buildHeaders when it signs a request.
	 */
	private static String appKey,appSecret;
	public static void ShutDown(){
		getHttpClient().shutdown();
	    // Emptying the cache means later requests are signed with whatever key and secret are
	    // stored.
	    if(cachedHeaders!=null)
			cachedHeaders.clear();
	}
	public static String postFile(IUploadProgress uploadProgress, String Url, List<NameValuePair> files){
		return postFile(uploadProgress, Url, files, null);
	}
	private static  Request.Builder buildRequest(String Url){
		Request.Builder requestBuilder = new Request.Builder().url(Url);
		requestBuilder.addHeader("Connection", "Keep-Alive");
		requestBuilder.addHeader("Charset", "UTF-8");
		ArrayList<NameValuePair> headers = buildHeaders();
		if (headers != null) {
			int mSize = headers.size();
			for (int i = 0; i < mSize; i++) {
				NameValuePair nameValuePair = headers.get(i);
				requestBuilder.addHeader(nameValuePair.getKey(), nameValuePair.getValue());
			}
			return requestBuilder;
		}
		return requestBuilder;
	}
	/**
	 * Builds a multipart form: text fields first, then one part per file, where each entry's value
	 * is a path and the part's file name is the last path segment. The upload uses a new client
	 * with 50-second connect and read timeouts. It returns the body for 2xx, a fixed failure
	 * message otherwise, and "" on any exception.
	 */
	public static String postFile(IUploadProgress uploadProgress, String Url, List<NameValuePair> files, NameValuePair... parameter) {
		try {
			Request.Builder requestBuilder =buildRequest(Url);
			if(requestBuilder==null) return "";
			MultipartBody.Builder mrb=new MultipartBody.Builder();
			mrb.setType(MultipartBody.FORM);
			if (parameter != null) {
				for (int i = 0; i < parameter.length; i++) {
					NameValuePair pair=parameter[i];
					mrb.addFormDataPart(pair.getKey(), pair.getValue());
				}
			}
			// files must be non-null; a null list throws inside the try, and the method returns
			// "".
			int fSize=files.size();
			for (int i = 0; i < fSize; i++) {
				NameValuePair file =files.get(i);
				final File attatchFile = new File(file.getValue());
				// A null media type sends the file bytes with no Content-Type on the part.
				mrb.addFormDataPart(file.getKey(), attatchFile.getName(), RequestBody.create(null,attatchFile));
			}
			MultipartBody mrb2=mrb.build();
			Request request = new Request.Builder().url(Url).post(mrb2).build();
			OkHttpClient  mx=new OkHttpClient().newBuilder().
					connectTimeout(50, TimeUnit.SECONDS).
					readTimeout(50, TimeUnit.SECONDS).
					writeTimeout(20, TimeUnit.SECONDS).
					build();
			Call call = mx.newCall(request);
			Response response=call.execute();
			if(response!=null&&response.isSuccessful()){
				ResponseBody responseBody =response.body();
				return responseBody != null ? responseBody.string() : "";
			}else{
				return "上传失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
