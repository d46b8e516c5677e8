/*
 * Wraps a WebView in a pull-to-refresh layout and swaps it for an error panel with a reload button
 * when loading fails. initView builds the view tree once: a container FrameLayout holding the
 * WebView and the hidden error layout. It also installs clients that drive the refresh spinner,
 * pass page progress and titles to the listeners, and show JavaScript alerts as dialogs. url keeps
 * the last address given to loadUrl so the reload button can retry it, while pulling down calls
 * reloadPage. After destroyWebView the WebView reference is null, and only loadUrl and reloadPage
 * check for that.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.utils.AppLogger;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.web.WebUtils;

import java.lang.reflect.Method;

/**
 * 浏览器使用WebView组件，布局为SwipeRefreshLayout。
 */
public class TempRdWebView extends SwipeRefreshLayout {

    /**
     * Receives 0 when a page starts, each intermediate value from the chrome client, and 100 when
     * the page finishes, so 100 may arrive more than once per page.
     */
    interface ProgressListener {
        /**
         * 加载进度回调， 当progress为100时表示加载完成。
         */
        void onProgress(int progress);
    }

    private Context context;

    private TextView messageText;

    private WebView webView;
    private ProgressListener progressListener;
    private String url;
    private RdWebView.TitleListener titleListener;
    private FrameLayout container;
    private int touchSlop;
    private LinearLayout errorLayout;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pull-to-refresh gesture is handled only while the page is scrolled to the top
        // (scrollY of 0 or 1); otherwise the event is not consumed here.
        if (webView == null || webView.getScrollY() <= 1) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    private float downX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // With touchSlop at its default of 0, a horizontal move of more than 60 px stops
                // interception, so the WebView keeps horizontal swipes instead of the refresh
                // gesture taking them.
                if (Math.abs(ev.getX() - downX) > touchSlop + 60) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    TempRdWebView(Context context) {
        super(context);
        initView(context);
    }

    void setTitleListener(RdWebView.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    void addJsInterface(Object o) {
        // Page scripts reach the object under the global name android.
        webView.addJavascriptInterface(o, "android");
    }

    void resume() {
        webView.onResume();
    }

    void stopWebView() {
        webView.stopLoading();
        webView.onPause();
        setRefreshing(false);
    }

    void destroyWebView() {
        // Loading is stopped and the WebView is detached from its parent before destroy is called.
        // The references are then cleared so the views can be collected.
        if (webView != null && webView.getParent() != null) {
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        errorLayout = null;
        messageText = null;
        url = null;
        System.gc();
    }

    private void initView(final Context context) {
        this.context = context;
        container = new FrameLayout(this.context);
        webView = new WebView(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams flayoutparams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        container.addView(webView);
        // WebUtils.init configures the WebView before the clients below are attached.
        WebUtils.init(webView, context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // On a load error the page is cleared and hidden behind errorLayout. This relies
                // on messageText and errorLayout, which are built later in initView but before any
                // load can start.
                view.stopLoading();
                view.clearView();
                AppLogger.log("rdwebview--" + description + "errorcode" + errorCode
                        + " failingUrl " + failingUrl);
                // When checkNetworkInfo returns 0 the please_open_wifi text is shown; otherwise
                // the generic load error is shown.
                if (CoreUtils.checkNetworkInfo(context) == 0) {
                    messageText.setText(R.string.please_open_wifi);
                } else {
                    messageText.setText(R.string.load_web_error);
                }
                setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressListener != null) {
                    progressListener.onProgress(100);
                }
                setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setRefreshing(true);
                if (progressListener != null) {
                    progressListener.onProgress(0);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final android.webkit.JsResult result) {
                // The alert is shown in the app's own dialog. Calling result.confirm from the
                // button lets the page's alert call return, and returning true stops the WebView
                // from showing its default dialog.
                DialogHelper.createDialog(context,
                        getResources().getString(R.string.app_name), message,
                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                DialogHelper.clearDialog();
                                result.confirm();
                            }
                        }, null, null, false, null).show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleChanged(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url,
                                            String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsTimeout() {
                // Shows the timeout message, then keeps the default timeout behaviour.
                showDialog(getResources().getString(R.string.timeout));
                return super.onJsTimeout();
            }
        });
        // 加载出错时显示的布局
        errorLayout = new LinearLayout(this.context);
        errorLayout.setLayoutParams(flayoutparams);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);

        messageText = new TextView(this.context);
        messageText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.unconnected, 0, 0);
        messageText.setGravity(Gravity.CENTER);
        errorLayout.addView(messageText);

        Button button = new Button(this.context);
        button.setText(R.string.reload);
        button.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(
                R.drawable.unconnect_btn_txcolor));
        button.setBackgroundResource(R.drawable.unconnect_btn_bg);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when checkNetworkInfo is non-zero: the error panel is hidden, the
                // WebView is shown again and the stored url is reloaded.
                if (CoreUtils.checkNetworkInfo(context) != 0) {
                    webView.clearView();
                    webView.removeAllViews();
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadUrl(url);
                } else {
                    showDialog(getResources().getString(
                            R.string.please_open_wifi));
                }
            }
        });
        errorLayout.addView(button);
        // The error panel starts hidden and is added after the WebView in the FrameLayout, so when
        // shown it draws on top of the page area.
        errorLayout.setVisibility(View.GONE);
        container.addView(errorLayout);
        addView(container);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            // getMethod throws when this SwipeRefreshLayout has no public setColorScheme taking
            // four ints, and the empty catch then leaves the default colours. The arguments are
            // colour resource ids.
            Method method = getClass().getMethod("setColorScheme", int.class,
                    int.class, int.class, int.class);
            if (method != null) {
                method.invoke(this, R.color.transparent,
                        R.color.transparent, R.color.transparent,
                        R.color.transparent);
            }
        } catch (Exception e) {
        }
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down reloads the page currently in the WebView rather than the stored
                // url.
                reloadPage();
            }
        });
    }

    private void showDialog(String message) {
        DialogHelper.showMessage(getContext(), "", message, 0);
    }


    void loadUrl(String url) {
        // The url is kept even when the WebView is gone, so the reload button can still use it.
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }
}
