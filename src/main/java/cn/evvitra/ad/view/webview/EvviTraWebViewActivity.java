/*
 * Full-screen in-app browser for the "ldp" URL that ADWebView puts in the launch intent, with the
 * whole layout built in code. onCreate sizes a white toolbar with a back button and a marquee
 * title, then a thin progress bar, then a WebView, and stacks them by top margins in one
 * RelativeLayout. ActivityWebViewClient keeps http, https and ftp links inside the WebView, turns
 * other schemes into browsable intents, and replaces the page with an error view on a load error.
 * ActivityChromeClient feeds the title and progress bar, and the download listener hands each
 * download URL to AdActionHelper, then closes the screen. The lifecycle methods pause, resume,
 * stop and destroy the WebView along with the Activity.
 */
package cn.evvitra.ad.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.utils.DensityUtil;
import cn.evvitra.ad.utils.ResourceUtil;
import cn.evvitra.ad.utils.download.AdActionHelper;
import cn.evvitra.ad.utils.download.ConversionData;

import java.net.URISyntaxException;
import java.util.Random;

public class EvviTraWebViewActivity extends Activity implements View.OnClickListener {

    WebView webView;
    WebSettings webSettings;
    String landingUrl;
    TextView titleView;
    RelativeLayout toolbar;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    int toolbarHeight;
    int buttonSize;
    int titleMargin;
    //view tags
    final int TAG_TOOLBAR = 0x1001;
    int TAG_PROGRESS = 0x1002;
    int TAG_WEBVIEW = 0x1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converted to pixels once, because the progress bar and WebView top margins below are
        // computed from toolbarHeight.
        toolbarHeight = DensityUtil.dip2px(this, 48.f);
        buttonSize = DensityUtil.dip2px(this, 30.f);
        titleMargin = DensityUtil.dip2px(this, 70.f);

        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        // addContentView is the only place the layout is attached; no layout resource is used.
        addContentView(rootLayout, rootParams);

        // These methods must run before the addView calls; they create the views those calls use,
        // and the add order sets the drawing order.
        initToolbar();
        initProgressBar();
        initWebView();

        rootLayout.addView(toolbar);
        rootLayout.addView(progressBar);
        rootLayout.addView(webView);
    }

    private void initToolbar() {
        toolbar = new RelativeLayout(this);
        toolbar.setTag(TAG_TOOLBAR);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbar.setLayoutParams(params);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // Margins here are raw pixels, unlike the dip-converted sizes.
        buttonParams.setMargins(10, 0, 0, 10);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView button = new ImageView(this);
        button.setLayoutParams(buttonParams);
        button.setImageResource(ResourceUtil.getDrawableId(this, "evvitra_back"));
        button.setOnClickListener(this);
        toolbar.addView(button);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(titleMargin, 10, titleMargin, 10);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(this);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        titleView.setSingleLine();
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        // The marquee scrolls only while the TextView has focus, so it is made focusable and given
        // focus; the limit of 1 scrolls a long title once.
        titleView.requestFocus();
        titleView.setMarqueeRepeatLimit(1);
        titleView.setHorizontallyScrolling(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        toolbar.addView(titleView);
    }


    private void initProgressBar() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // 6 raw pixels tall, placed just under the toolbar by its top margin.
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 6);
        params.setMargins(0, toolbarHeight, 0, 0);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setTag(TAG_PROGRESS);
        progressBar.setLayoutParams(params);
        progressBar.setBackgroundColor(Color.WHITE);
        // The clip drawable shows only the filled fraction of the progress, drawn from the left.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(0xffCDCDCD), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);
    }

    private void initWebView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Top offset is toolbarHeight plus the 6-pixel bar, e.g. 48dp at density 3 gives 144 + 6 =
        // 150 pixels.
        params.setMargins(0, toolbarHeight + 6, 0, 0);
        // The Activity context is used so dialogs and popups have a window token;
        // onDestroy destroys it and clears the reference.
        webView = new WebView(this);
        webView.setTag(TAG_WEBVIEW);
        webView.setLayoutParams(params);
        webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Loads before the clients are installed; a null extra hands null to loadUrl.
        landingUrl = getIntent().getStringExtra("ldp");
        webView.loadUrl(landingUrl);
        /*当加载的网页需要重定向的时候就会回调这个函数*/
        webView.setWebViewClient(new ActivityWebViewClient());
        webView.setWebChromeClient(new ActivityChromeClient());
        initDownloadListener();
    }


    public void initDownloadListener() {
        if (webView != null) {
            // 用 DownloadListener 处理文件下载
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Closes the Activity after handing off each non-empty download URL; an empty
                    // URL keeps the page open.
                    if (!TextUtils.isEmpty(url)) {
                        ConversionData trackingInfo = new ConversionData();
                        trackingInfo.setUrl(url);
                        trackingInfo.setSpClickUrl("");
                        trackingInfo.setDeepClickUrl("");
                        // Same unpadded id as in ADWebView: millisecond clock followed by a random
                        // 0..9999.
                        trackingInfo.setId(String.valueOf(System.currentTimeMillis()).concat("" + new Random().nextInt(10000)));
                        AdActionHelper.handleAction(EvviTraWebViewActivity.this, trackingInfo);
                        EvviTraWebViewActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The only click listener registered here is the toolbar back button.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes the process-wide WebView timers that onPause paused.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null){
            // Stops any page still loading once the screen is no longer visible.
            webView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.pauseTimers();
            // After destroy the field is cleared, so later null checks skip the WebView.
            webView.destroy();
            webView = null;
        }
        if (rootLayout != null){
            rootLayout.removeAllViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and leaves the Activity only when no earlier page
        // is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class ActivityWebViewClient extends WebViewClient {
        /**
         * 所有跳转的链接都在这里
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http https ftp 跳转使用inner
            if (url != null && (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp:"))) {
                return false;
            } else {
                Intent intent = null;
                try {
                    // A null URL also reaches this parse.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e1) {
                    Log.e("EvviTraWebViewActivity", "URISyntaxException: " + e1.getLocalizedMessage());
                }
                if (intent != null) {
                    // The intent is limited to browsable activities with no forced component,
                    // selector or URI grants.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    try {
                        EvviTraWebViewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("EvviTraWebViewActivity", "ActivityNotFoundException: " + e.getLocalizedMessage());
                    }
                }
            }
            // True for other schemes, so those navigations are handled here.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The page is hidden and an error view with an image and message is added to the root
            // layout; each error callback adds one more such view.
            webView.setVisibility(View.GONE);
            LinearLayout errorLayout = new LinearLayout(EvviTraWebViewActivity.this);
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            errorLayout.setGravity(Gravity.CENTER);
            errorLayout.setOrientation(LinearLayout.HORIZONTAL);
            errorLayout.setLayoutParams(Params);

            TextView errorInfo = new TextView(EvviTraWebViewActivity.this);
            errorInfo.setText("加载失败，请稍后再试");
            errorInfo.setTextColor(0xff707070);
            errorInfo.setTextSize(16);
            errorInfo.setGravity(Gravity.CENTER);
            ImageView bgImage = new ImageView(EvviTraWebViewActivity.this);
            bgImage.setImageResource(ResourceUtil.getDrawableId(EvviTraWebViewActivity.this, "evvitra_load_error"));
            LinearLayout.LayoutParams catParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            catParams.setMargins(0, 0, 16, 0);
            errorLayout.addView(bgImage, catParams);
            errorLayout.addView(errorInfo);
            rootLayout.addView(errorLayout);
        }
    }


    public class ActivityChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                if (title != null) {
                    // A null title falls back to a fixed label, so the toolbar never keeps the
                    // previous page's title.
                    titleView.setText(title);
                } else {
                    titleView.setText("详情");
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (progressBar != null) {
                // At 100 the bar hides; any lower value shows it again, so the next navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        }

    }
}
