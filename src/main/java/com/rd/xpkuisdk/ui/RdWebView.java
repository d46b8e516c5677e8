/*
 * Vertical layout holding a 4 px horizontal progress bar above a TempRdWebView. The bar follows
 * the page's load progress, and the other public methods hand their calls straight to the inner
 * web view. Every constructor runs initView, so the delegates have a web view to call once
 * construction returns.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rd.xpkuisdk.R;

/**
 * 封装RdWebView
 *
 */
public class RdWebView extends LinearLayout {
    /**
     * Created in initView; all public methods below forward to it.
     */
    private TempRdWebView webView;
    private ProgressBar progressBar;

    @SuppressLint("NewApi")
    public RdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RdWebView(Context context) {
        super(context);
        initView();
    }

    public void setTitleListener(TitleListener titleListener) {
        webView.setTitleListener(titleListener);
    }

    public void setContent(Object obj) {
        // Passes obj to the inner view's addJsInterface.
        webView.addJsInterface(obj);
    }

    public void reload() {
        webView.reloadPage();
    }

    public void stopLoading() {
        webView.stopWebView();
    }

    public void destroyWebView() {
        webView.destroyWebView();
    }

    public void setRefreshing(boolean state) {
        webView.setRefreshing(state);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshLister) {
        webView.setOnRefreshListener(refreshLister);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);// 创建一个竖直方向的线性布局
        progressBar = new ProgressBar(getContext(), null,
                R.style.download_progressbar_style);// 设置进度条
        Drawable drawable = getResources().getDrawable(
                R.drawable.webprogress_horizontal);
        progressBar.setProgressDrawable(drawable);// 给进度条设置自定义颜色
        // Fixed 4 px tall and as wide as the parent; setMax(100) lets the page percentage be used
        // directly as progress.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 4);// 给进度条设置布局
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax(100);// 设定进度条的最大值
        progressBar.setProgress(0);// 设定进度条的当前值
        this.addView(progressBar);// 把进度条添加到主布局中
        webView = new TempRdWebView(getContext());
        webView.setProgressListener(new TempRdWebView.ProgressListener() {

            @Override
            public void onProgress(int progress) {// 获取WebView页面加载的进度
                progressBar.setProgress(progress);
                // Hidden once loading reports 100 and shown again on any lower value, so a reload
                // brings the bar back.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Added after the bar, so the web view sits below it in the vertical layout.
        addView(webView);// 把webview添加到布局中
    }

    /**
     * Callback type handed to the inner view by setTitleListener.
     */
    public interface TitleListener {
        public void onTitleChanged(String title);
    }

}
