/*
 * Shows ad HTML in a transparent WebView that resizes the images in the markup before display and
 * sizes itself from a content aspect ratio. loadData parses the markup on a worker thread, fetches
 * each img URL to read its pixel size, sets that image's width or height to 100%, and keeps the
 * size. It then posts the rewritten markup through a Handler to handleMessage, which calls
 * loadRawData. onMeasure uses the kept size and scaleMode to fit one side to the measure spec.
 * Link clicks go through AdWebViewClient, which opens the in-app landing page, passes tracking
 * data to AdActionHelper, or dispatches an intent, chosen by openMode and URL scheme.
 */
package cn.evvitra.ad.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.data.network.model.DownloadAdData;
import cn.evvitra.ad.data.network.util.DataRequester;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import cn.evvitra.ad.utils.download.AdActionHelper;
import cn.evvitra.ad.utils.download.ConversionData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * function: WebView显示javascript或者html.
 */
public class ADWebView extends WebView implements Handler.Callback {

    private static final String LOG_TAG = ADWebView.class.getSimpleName();

    /**
     * Read only by computeMeasuredSize: 4098 takes the opposite fitting branch, and every other
     * value, including this default, takes the other one.
     */
    private int scaleMode = 4097;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Written by setVideoSize and also by the worker thread in loadData, where the last img in the
     * markup leaves its size here; both must be above zero before onMeasure uses them.
     */
    private int videoWidth;
    private int videoHeight;
    private AdWebListener webListener;
    /**
     * Only 0 and 1 act in shouldOverrideUrlLoading; the WebViewConfig constructors leave it at the
     * int default of 0.
     */
    private int openMode;
    private Context context;
    /**
     * Source of impression URLs in onPageFinished and of the extra click URLs in
     * buildTrackingInfo; null under the openMode constructors.
     */
    private WebViewConfig downloadData;
    private String adId;

    public ADWebView(Context context, AttributeSet attrs, int defStyle, int openMode) {
        super(context, attrs, defStyle);
        this.openMode = openMode;
        this.context = context;

        setBackgroundColor(Color.TRANSPARENT);
    }

    public ADWebView(Context context, AttributeSet attrs, int defStyle, WebViewConfig dd) {
        super(context, attrs, defStyle);
        downloadData = dd;
        this.context = context;

        setBackgroundColor(Color.TRANSPARENT);
    }

    public ADWebView(Context context, AttributeSet attrs, int openMode) {
        this(context, attrs, 0, openMode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0x1, sent by the worker thread in loadData, carries content; the cast relies
        // on that thread always putting a LoadedContent in obj.
        switch (msg.what) {
            case 0x1:
                LoadedContent tempData = (LoadedContent) msg.obj;
                loadRawData(tempData.data, tempData.mimeType, tempData.encoding);
                break;
            default:
                break;
        }
        // Returns true for every message, so the Handler does no further handling of its own.
        return true;
    }

    /**
     * 获取链接的图片的高宽
     *
     * @param url：image url 图片url
     * @return 图片的宽高
     */
    private ImageSize fetchImageSize(String url) {
        // Stays null when the URL is malformed, the connection fails or decoding throws, and
        // loadData then drops the whole rewrite.
        ImageSize tempData = null;
        try {
            URL imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            // Does network I/O, so it may only run off the main thread; the worker thread in
            // loadData is its only caller.
            InputStream isInput = conn.getInputStream();

            BitmapFactory.Options option = new BitmapFactory.Options();
            // Decodes only the image header, so outWidth and outHeight are filled without
            // allocating pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(isInput, null, option);
            tempData = new ImageSize();
            tempData.height = option.outHeight;
            tempData.width = option.outWidth;
        } catch (Exception e) {
            Log.d(LOG_TAG, "ad web content error.");
        }
        return tempData;
    }

    @Override
    public void loadData(final String data, final String mimeType, final String encoding) {

        // Starts with the original markup, so if parsing or any image probe throws, the untouched
        // data is what gets loaded.
        final LoadedContent tempData = new LoadedContent();
        tempData.data = data;
        tempData.mimeType = mimeType;
        tempData.encoding = encoding;
        final Message message = new Message();
        // The Handler is created on the calling thread and takes its Looper, so loadData must be
        // called from a thread with a Looper, normally the UI thread; the final loadRawData
        // then runs back on that thread.
        final Handler handler = new Handler(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An exception anywhere in this block skips the assignment to tempData.data,
                    // yet the message is still sent below.
                    Document doc = Jsoup.parse(data);
                    Elements elements = doc.select("img");
                    ImageSize minData;
                    for (Element element : elements) {
                        String srcStr = element.attr("src");
                        // A null result makes the next dereference throw, so one unreachable image
                        // leaves every image unchanged.
                        minData = fetchImageSize(srcStr);
                        // Fits the longer side: an 800x600 image gets width 100% and height auto,
                        // a 600x800 image gets height 100% and width auto, and a square image gets
                        // auto for both.
                        element.attr("width",
                                minData.width > minData.height ? "100%" : "auto");
                        element.attr("height",
                                minData.width < minData.height ? "100%" : "auto");
                        videoHeight = minData.height;
                        videoWidth = minData.width;
                    }
                    tempData.data = doc.toString();
                } catch (Exception e) {
                    Log.d(LOG_TAG, "ad web content error.");
                }
                message.what = 0x1;
                message.obj = tempData;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void loadRawData(String data, String mimeType, String encoding) {
        // A null base URL leaves relative links and image paths in the markup without a base to
        // resolve against.
        super.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the superclass measurement and sets the size worked out from the content aspect
        // ratio.
        computeMeasuredSize(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoScaleMode(int mode) {
        scaleMode = mode;
    }

    /**
     * 按内容的宽高比计算测量尺寸
     *
     * @param widthMeasureSpec int
     * @param heightMeasureSpec int
     */
    private void computeMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY specs, and the content size
        // only for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // A spec height of zero makes this ratio infinite, so disproportionate is false and
            // width is derived from height.
            float specAspectRatio = (float) MeasureSpec.getSize(widthMeasureSpec)
                    / (float) MeasureSpec.getSize(heightMeasureSpec);
            float videoAspectRatio = (float) videoWidth / (float) videoHeight;
            boolean disproportionate = videoAspectRatio > specAspectRatio;
            // Example with a 1080x1920 exact spec and 1920x1080 content: the content ratio 1.78
            // exceeds 0.5625, so the default mode sets height to 1080*1080/1920 = 607, while mode
            // 4098 sets width to 1920*1920/1080 = 3413.
            if (scaleMode == 4098) {
                if (!disproportionate) {
                    // Integer math, so the derived side is truncated toward zero.
                    height = width * videoHeight / videoWidth;
                } else {
                    width = height * videoWidth / videoHeight;
                }
            } else {
                if (disproportionate) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = height * videoWidth / videoHeight;
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public void setWebListener(AdWebListener better) {
        webListener = better;
    }

      public void setCustomWebViewClient() {
          // Has to be called before link clicks and impression tracking take effect; the
          // constructors don't install this client.
          setWebViewClient(new AdWebViewClient());
    }

    public class AdWebViewClient extends WebViewClient {
        /**
         * url处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverrideUrlLoading = false;
            if (url != null) {
                // http https ftp 跳转使用inner
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    if (openMode == 0) {
                        if (webListener != null) {
                            webListener.onWebClicked();
                        }
                        openLandingPage(url);
                    } else if (openMode == 1) {
                        if (webListener != null) {
                            webListener.onWebClicked();
                        }
                        // Built from downloadData, which is null under the openMode constructors,
                        // so only the click URL and adId are filled then.
                        ConversionData trackingInfo = buildTrackingInfo(url, downloadData);
                        AdActionHelper.handleAction(context, trackingInfo);
                    }
                    // True even when openMode is neither 0 nor 1, so such URLs are swallowed
                    // without loading or any action.
                    isOverrideUrlLoading = true;
                } else {
                    Intent intent = null;
                    try {
                        // Parses intent: and custom-scheme URLs into an Intent; on a syntax error
                        // intent stays null and nothing starts, but the URL is still consumed.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    } catch (URISyntaxException e1) {
                        Log.e(LOG_TAG, "URISyntaxException: " + e1.getLocalizedMessage());
                    }
                    if (intent != null) {
                        // The target component and selector are removed and the URI grant flags
                        // cleared, so the page cannot aim at a specific component or pass URI
                        // permissions; only browsable activities resolve.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        try {
                            if (webListener != null) {
                                webListener.onWebClicked();
                            }
                            // Started from the view's context; an Activity context lets this start
                            // without FLAG_ACTIVITY_NEW_TASK.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e(LOG_TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                        }
                    }
                    isOverrideUrlLoading = true;
                }
            }
            // False only for a null URL, which the WebView then handles itself.
            return isOverrideUrlLoading;
        }

        @Override
        /**
         * 页面加载完成回调
         */
        public void onPageFinished(WebView view, String url) {
            // JavaScript is off for the first page load and turns on only after a page finishes.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            Log.e(LOG_TAG, "onPageFinished: " + view.getContentHeight());
            if (downloadData != null && downloadData.getImpTracking() != null) {
                // Sends every impression URL each time a page finishes, so a frame or reload in
                // the ad sends them again.
                for (int i = 0; i < downloadData.getImpTracking().size(); i++) {
                    DataRequester.sendTracking(downloadData.getImpTracking().get(i));
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers affects the JavaScript timers of every WebView in the process, not just this
        // one.
        pauseTimers();
    }

    @Override
    public void onResume() {
        // Resumes the process-wide timers before resuming this view, the reverse order of onPause.
        resumeTimers();
        super.onResume();
    }


    public void destroyWebView() {
        // Any exception during teardown is discarded; the view must not be used after this call.
        try {
            clearHistory();
            clearCache(true);
            pauseTimers();
            destroy();
        }catch (Exception e){

        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    public void setDownloadHandler() {
        // 用 DownloadListener 处理文件下载
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null) {
                    ConversionData trackingInfo = new ConversionData();
                    trackingInfo.setUrl(url);
                    trackingInfo.setSpClickUrl("");
                    trackingInfo.setDeepClickUrl("");
                    // The id joins the millisecond clock and a random 0..9999 without padding,
                    // e.g. 12345 and 42 give "1234542".
                    trackingInfo.setId(String.valueOf(System.currentTimeMillis()).concat("" + new Random().nextInt(10000)));
                    AdActionHelper.handleAction(context, trackingInfo);
                }
            }
        });
    }


    private void openLandingPage(String url) {
        // The URL travels in the "ldp" extra, which EvviTraWebViewActivity reads in initWebView.
        Intent intnet = new Intent(context, EvviTraWebViewActivity.class);
        intnet.putExtra("ldp", url);
        context.startActivity(intnet);
    }

    public ADWebView(Context context, WebViewConfig dd, String adId) {
        // Passes null attributes and defStyle 0, and sets adId for buildTrackingInfo; openMode
        // stays 0.
        this(context, null, 0, dd);
        this.adId = adId;
    }

    /**
     * 解析组装跟踪信息对象
     *
     * @return 跟踪对象信息
     */
    private ConversionData buildTrackingInfo(String url, WebViewConfig downloadData) {
        ConversionData trackingInfo = new ConversionData();
        trackingInfo.setUrl(url);
        // adId is null unless the three-argument constructor with WebViewConfig was used.
        trackingInfo.setId(adId);
        List<DownloadAdData> clickDeeps = downloadData != null ? downloadData.getDownloadAdData() : null;
        if (clickDeeps != null) {
            // Entries are checked in list order, so when several share a track type, the last
            // one's URL wins.
            for (int i = 0; i < clickDeeps.size(); i++) {
                if (clickDeeps.get(i).getTrack_type() == 6) {
                    trackingInfo.setDeepClickUrl(clickDeeps.get(i).getUrl());
                }
                if (clickDeeps.get(i).getTrack_type() == 7) {
                    trackingInfo.setSpClickUrl(clickDeeps.get(i).getUrl());
                }
                if (clickDeeps.get(i).getTrack_type() == 5) {
                    trackingInfo.setMpClickUrl(clickDeeps.get(i).getUrl());
                }
            }
        }
        return trackingInfo;
    }

    /**
     * Carries the loadData arguments from the worker thread to handleMessage via Message.obj.
     */
    private class LoadedContent {
        private String data;
        private String mimeType;
        private String encoding;
    }

    /**
     * Holds only the decoded bounds from fetchImageSize.
     */
    private class ImageSize {
        private int width;
        private int height;
    }

}
