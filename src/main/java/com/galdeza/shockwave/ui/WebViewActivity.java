/*
 * Shows a web page in an HTML5WebView whose layout is the whole content view, loading the URL
 * given as the intent's data. Optional extras turn on sharing ("showShare", "shareImage") and an
 * action bar with a back button ("title"). The screen is registered on the default EventBus from
 * onCreate to onDestroy, so a login event can load a signed callback URL. The lifecycle methods
 * forward pause and resume to the web view and stop loading on stop.
 */
package com.galdeza.shockwave.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.widget.HTML5WebView;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BackBaseActivity implements View.OnClickListener{
	private HTML5WebView webView;

	@SuppressLint("SetJavaScriptEnabled, NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
        // The two-argument constructor is used only when the "showShare" extra exists; otherwise
        // the one-argument constructor builds the view.
        if(getIntent().hasExtra("showShare")){
            webView = new HTML5WebView(this, getIntent().getBooleanExtra("showShare",false));
        }else{
            webView = new HTML5WebView(this);
        }
		setContentView(webView.getLayout());
		if (Build.VERSION.SDK_INT >= 14) {
			webView.setFitsSystemWindows(true);
		}
        // The back image gets this activity as its listener only together with the action bar,
        // which is shown only when a title is passed.
        if (getIntent().hasExtra("title")) {
            webView.getImage_back().setOnClickListener(this);
            webView.showActionBar(getIntent().getStringExtra("title"));
        }
        if(getIntent().hasExtra("shareImage")){
            webView.setShareImage(getIntent().getStringExtra("shareImage"));
        }
        // With no intent data, the view is created but nothing is loaded.
        String path = getIntent().getData() != null ? getIntent().getData().toString() : null;
		if (path != null) webView.loadUrl(path);

	}

	@Override
	protected void onStop() {
		super.onStop();

		webView.stopLoading();
	}


	@Override
	public void onPause() {
		super.onPause();

		// The web view's onPause and onResume are forwarded only on API level 11 and above.
		if (Build.VERSION.SDK_INT >= 11) webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= 11) webView.onResume();
	}

	/**
	 * EventBus calls this for each EventUserLogin posted while the activity is registered. A null
	 * or empty callback is ignored; otherwise that URL is loaded through loadSignedUrl.
	 */
	public void onEvent(EventUserLogin login) {
		//登录成功
		if (!TextUtils.isEmpty(login.getCallback())) webView.loadSignedUrl(login.getCallback());
	}


	// Back to previous page.
	
	@Override
	public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
		// The back key with page history available steps back one page and consumes the event. Any
		// other key, or back with no history, goes to the base class.
		if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
			return super.handleKeyEvent(keyCode, event);
		}

		webView.goBack();
		return true;
	}

	// The back button goes back in the page history, or closes the screen when there is none.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
