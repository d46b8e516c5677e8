/*
 * A WebView that builds its page around itself: it inflates the page layout, adds itself into the
 * content area, wires the share button and ties the progress bar to load progress. Screens put
 * getLayout() on screen, not the WebView, and subclasses set the protected title that sharing
 * sends.
 */
package com.galdeza.shockwave.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ShareHelper;

/**
 * WebView that brings its page layout: a title bar (back, title, share when asked for), a load
 * progress bar (R.id.controller) and the page. Screens show getLayout().
 */
public class HTML5WebView extends WebView {
    private View layout;
    protected TextView title;
    private String shareImage = "";

    public HTML5WebView(Context context) {
        this(context, false);
    }

    public HTML5WebView(final Context context, boolean showShare) {
        super(context);
        // Inflated without a parent, so the layout belongs to whoever adds getLayout().
        layout = LayoutInflater.from(context).inflate(R.layout.x_ui_html5_webview, null);
        ((ViewGroup) layout.findViewById(R.id.x_ui_web_content)).addView(this);
        title = (TextView) layout.findViewById(R.id.x_ui_title);
        View share = layout.findViewById(R.id.x_ui_share);
        share.setVisibility(showShare ? VISIBLE : GONE);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity or this cast throws on tap; the share carries
                // the title bar text, the page's own title, shareImage (empty unless set) and the
                // current url.
                ShareHelper.showSharePopup((Activity) context, R.id.x_ui_web_root, 3, title.getText().toString(),
                        getTitle(), shareImage, getUrl(), null);
            }
        });
        final ProgressBar progress = (ProgressBar) layout.findViewById(R.id.controller);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view rather than in a
        // browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar stays visible until progress reaches 100.
                progress.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            }
        });
    }

    public View getLayout() {
        return layout;
    }

    public View getImage_back() {
        return layout.findViewById(R.id.image_back);
    }

    public void showActionBar(String text) {
        layout.findViewById(R.id.action_bar_layout).setVisibility(VISIBLE);
        title.setText(text);
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * Loads the url with the logged-in user as a DES-signed "parames" query, as the points mall
     * link in DiscoveryFragment is built.
     */
    public void loadSignedUrl(String url) {
        // The value holds the profile's uid and the current time in milliseconds, so each call
        // produces a new value.
        String value = String.format("uid=%s&ts=%s",
                UserAccountManager.getInstance(getContext()).getProfile().getUid(), System.currentTimeMillis());
        // A url already holding "?" gets "&parames=", any other gets "?parames=".
        loadUrl(url + (url.contains("?") ? "&" : "?") + "parames=" + DesCipher.encrypt(value, "YOUR_DES_KEY"));
    }
}
