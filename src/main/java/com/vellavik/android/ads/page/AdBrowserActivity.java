/*
 * Full-screen in-app browser that loads the http or https URL passed in the intent extra "url"
 * into a WebView, with back, forward, refresh, open-externally and close buttons. The layout, view
 * ids and drawables are looked up by name at runtime through getResourseIdByName rather than
 * compiled constants, so the host app must ship resources with exactly those names. A download
 * started by a page is handed to the system DownloadManager, and the activity then finishes. After
 * each page load, the WebViewClient checks the history again to grey out or enable the back and
 * forward buttons.
 */
package com.vellavik.android.ads.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class AdBrowserActivity extends Activity {

    ImageView image_back;
    ImageView image_forward;
    WebView web;
    String url;
    /**
     * Resolved by name in initView; getIdentifier returns 0 for a name it cannot find, so every
     * listed id must exist in the host package.
     */
    private int id_back, id_forward, id_refresh, id_out, id_close, id_web;
    private ImageView image_refresh, image_out, image_close;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消显示title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is resolved from the running app's package, so this class holds no R
        // reference of its own.
        setContentView(getResourseIdByName(getPackageName(), "layout",
                "activity_ad_browser"));
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Null when the extra is absent; the loadUrl guard and the open-externally button both
        // check for that.
        url = getIntent().getStringExtra("url");
        id_back = getResourseIdByName(getPackageName(), "id", "browser_back");
        id_forward = getResourseIdByName(getPackageName(), "id",
                "browser_forward");
        id_refresh = getResourseIdByName(getPackageName(), "id",
                "browser_refresh");
        id_out = getResourseIdByName(getPackageName(), "id", "browser_out");
        id_close = getResourseIdByName(getPackageName(), "id", "browser_close");
        id_web = getResourseIdByName(getPackageName(), "id", "ad_browser_web");
        web = (WebView) findViewById(id_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setDefaultTextEncodingName("UTF-8");
        // With multiple windows off, links that target a new window load in this same WebView.
        web.getSettings().setSupportMultipleWindows(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // A null or blank URL skips the download but still falls through to finish()
                // below.
                if (url != null && url.trim().length() > 0) {
                    // DownloadManager exists from API 9; older devices pass the URL to whichever
                    // app handles ACTION_VIEW.
                    if (Build.VERSION.SDK_INT >= 9) {
                        DownloadManager dm = (DownloadManager) AdBrowserActivity.this
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        Request request = new Request(Uri.parse(url));

                        // Saves into a public AppDownload directory on external storage, under the
                        // name chosen by downloadFileName.
                        request.setDestinationInExternalPublicDir(
                                "AppDownload",
                                downloadFileName(url, contentDisposition, mimetype));
                        // enqueue returns the download id, which is only logged; nothing here
                        // tracks whether the download completes.
                        Log.e("AdBrowserActivity", "Download id" + dm.enqueue(request));
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                // Runs after every download callback, including skipped ones, so the browser
                // always closes once a download is triggered.
                AdBrowserActivity.this.finish();
            }
        });

        // Only http and https URLs are loaded; for anything else the WebView is left without a
        // page.
        if (web != null && isStringBeHttpUrl(url)) {
            web.loadUrl(url);
        }

        image_back = (ImageView) findViewById(id_back);
        image_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                web.goBack();
            }

        });

        image_forward = (ImageView) findViewById(id_forward);
        image_forward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                web.goForward();
            }

        });

        image_refresh = (ImageView) findViewById(id_refresh);
        image_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                web.reload();
            }

        });

        image_out = (ImageView) findViewById(id_out);
        image_out.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the URL originally passed in, not the page currently shown, in an external
                // app; NEW_TASK starts that app in its own task.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        });

        image_close = (ImageView) findViewById(id_close);
        image_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdBrowserActivity.this.finish();
            }

        });
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every navigated link itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the arrow icons in step with history after each load: white and clickable
                // when a move is possible, gray and not clickable otherwise.
                if (web != null) {
                    if (web.canGoBack()) {
                        image_back.setImageResource(getResourseIdByName(getPackageName(), "drawable", "browser_leftwhite"));
                        image_back.setClickable(true);
                    } else {
                        image_back.setImageResource(getResourseIdByName(getPackageName(), "drawable", "browser_leftgray"));
                        image_back.setClickable(false);
                    }
                    if (web.canGoForward()) {
                        image_forward.setImageResource(getResourseIdByName(getPackageName(), "drawable", "browser_rightwhite"));
                        image_forward.setClickable(true);
                    } else {
                        image_forward.setImageResource(getResourseIdByName(getPackageName(), "drawable", "browser_rightgray"));
                        image_forward.setClickable(false);
                    }
                }
            }
        });

    }

    private static String downloadFileName(String url, String contentDisposition, String mimetype) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            // The decoded segment can still contain a slash (from %2F, for instance), so only the
            // text after the last one is kept.
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = URLUtil.guessFileName(url, contentDisposition, mimetype);
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        return name;
    }

    private boolean isStringBeHttpUrl(String url) {
        if (url != null
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when packageName has no resource with that name and type.
     */
    final int getResourseIdByName(String packageName, String className, String name) {
        Resources r = getResources();
        int id = r.getIdentifier(name, className, packageName);
        return id;
    }

}
