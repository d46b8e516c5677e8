/*
 * Shows the page at the intent's data URI inside a WebContainer, which supplies the layout and
 * title bar. Lifecycle calls are forwarded: onStop stops loading, and from Honeycomb up onPause
 * and onResume are passed on. Back first leaves a fullscreen custom view, then walks the page
 * history, and only then reaches BaseActivity.
 */
package com.galdeza.shockwave;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.galdeza.shockwave.widget.WebContainer;

/**
 * 
 * app内部跳转到web版界面
 */
public class WebViewActivity extends BaseActivity {
    private WebContainer webContainer;
    @SuppressLint("SetJavaScriptEnabled, NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webContainer = new WebContainer(WebViewActivity.this);
		setContentView(webContainer.getLayout());
		
		// From Ice Cream Sandwich on, lets the container's layout be padded for the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webContainer.setFitsSystemWindows(true);
		}
		
		// The back image gets this activity as its click listener only when a "title" extra is
		// present.
		if (getIntent().hasExtra("title")) {
			webContainer.getImage_back().setOnClickListener(this);
			webContainer.setTitleText(getIntent().getStringExtra("title"));
		}

		String url = getIntent().getData().toString();
		if (url != null) {
		    webContainer.loadUrl(url);
		}
	}
    
	@Override
	protected void onStop() {
	    super.onStop();
	    webContainer.stopLoading();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
	    super.onPause();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        webContainer.onPause();
	    }
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
	    super.onResume();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        webContainer.onResume();
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    switch (menuItem.getItemId()) {
	        // The action bar's home button closes the page directly instead of walking the web
	        // history.
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(menuItem);
	    }
	}
	
    @Override
    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returning true after hiding the custom view or going back keeps the activity open; other
        // keys go straight to BaseActivity's handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webContainer.isCustomViewShowing()) {
                webContainer.chromeClient.onHideCustomView();
            } else if (webContainer.canGoBack()) {
                    webContainer.goBack(); 
            } else {
                return super.handleKeyDown(keyCode, event);
            }
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }
}
