/*
 * Response handler whose constructor hands the main looper to its superclass.
 */
package com.rd.net;

import android.os.Looper;

import com.rd.http.AsyncHttpResponseHandler;

public class HttpResHandler extends AsyncHttpResponseHandler {

	public HttpResHandler() {
		super(Looper.getMainLooper());
	}
}
