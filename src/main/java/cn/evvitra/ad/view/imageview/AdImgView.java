/*
 * Shows one image ad, built from a BaseData record, and turns its display and clicks into tracking
 * calls and navigation. setData stores the record and starts a Glide load at once, so the scale
 * mode and placeholder must be set before setData. When the image is ready, each
 * impression-tracking URL is sent. A click notifies the listener, sends each click-tracking URL,
 * then either opens the landing address or hands a ConversionData built from the record to
 * AdActionHelper.
 */
package cn.evvitra.ad.view.imageview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.evvitra.ad.utils.download.AdActionHelper;
import cn.evvitra.ad.utils.download.ConversionData;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.model.DownloadAdData;
import cn.evvitra.ad.data.network.util.DataRequester;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

import java.net.URISyntaxException;

public class AdImgView extends AppCompatImageView{
    private Context context;
    /**
     * Source of every value used later: the image URL, impression, click and conversion tracking
     * lists, the landing address, and the interaction type.
     */
    private BaseData<Object> adData;
    private int placeholderRes;
    /**
     * Any value other than 4098, including this default, takes the fitCenter branch in loadImage.
     */
    private int scaleMode = 4097;
    private AdImgListener listener;
    private String slotId;
    
    public AdImgView(Context context) {
        super(context);
    }
    
    public AdImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AdImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Only this constructor sets context, placeholderRes and slotId. With the other constructors,
     * context stays null, so loadImage neither loads the image nor binds the click listener.
     */
    public AdImgView(Context context, int placeholderRes, String slotId) {
        this(context);
        this.context = context;
        this.placeholderRes = placeholderRes;
        this.slotId = slotId;
    }
    
    public void setData(BaseData data){
        adData = data;
        loadImage();
    }
    
    public void setAdImgListener(AdImgListener listener){
        this.listener = listener;
    }
    
    /**
     * Only read inside loadImage, so a new mode shows on the next setData or loadImage call.
     */
    public void setImgScaleMode(int mode){
        scaleMode = mode;
    }
    
    public void loadImage(){
        RequestOptions options = new RequestOptions();
        // DATA caches the downloaded source bytes rather than the transformed result, so a later
        // load with a different crop or fit can reuse the cached download.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        if (scaleMode == 4098) {
            options.centerCrop();
        } else {
            options.fitCenter();
        }
        // Zero means no placeholder, so the view keeps what it showed until the image arrives.
        if(placeholderRes != 0){
            options.placeholder(placeholderRes);
        }
        if (null != context) {
            // The request is bound to the stored context, and the drawable goes into this view
            // through into(this).
            Glide.with(context).load(adData.getImgurl())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            listener.onImageLoadFailed();
                            // Returning false lets Glide go on with its default failure handling
                            // after the listener is told.
                            return false;
                        }
                        
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Impressions are counted only after a drawable is ready, not when the
                            // request starts. A null or empty list sends nothing.
                            if (adData.getImp_tracking() != null && adData.getImp_tracking().size() > 0) {
                                for (int i = 0; i < adData.getImp_tracking().size(); i++) {
                                    DataRequester.sendTracking(adData.getImp_tracking().get(i));
                                }
                            }
                            // False lets Glide still set the drawable on this view, because the
                            // listener only observes.
                            return false;
                        }
                    }).into(this);
            // The click handler is bound only on this non-null-context path, so a view without a
            // context does not react to clicks.
            bindClickListener();
        }
    }
    
    /**
     * 绑定点击监听器
     */
    private void bindClickListener(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order on each click: listener first, then every click-tracking URL, then the
                // action chosen by interact_type. Values other than 0 and 1 only notify and track.
                listener.onImageClicked();
                if (adData.getClk_tracking() != null && adData.getClk_tracking().size() > 0) {
                    for (int i = 0; i < adData.getClk_tracking().size(); i++) {
                        DataRequester.sendTracking(adData.getClk_tracking().get(i));
                    }
                }
                String ldp = adData.getLdp();
                if (adData.getInteract_type() == 0) {
                    // Any ldp beginning with http (which covers https) or ftp opens the in-app web
                    // view activity, passed as the "ldp" extra. Everything else is treated as an
                    // intent URI.
                    if (ldp.startsWith("http") || ldp.startsWith("https") || ldp.startsWith("ftp")) {
                        context.startActivity(new Intent(context, EvviTraWebViewActivity.class).putExtra("ldp", adData
                                .getLdp()));
                    } else {
                        Intent intent = null;
                        try {
                            // A malformed URI leaves intent null and is only logged, so the click
                            // then launches nothing.
                            intent = Intent.parseUri(ldp, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            Log.e("NewImgView","URISyntaxException: " + e.getLocalizedMessage());
                        }
                        if (intent != null) {
                            // The parsed intent is narrowed before launch: it must match a
                            // browsable activity, the explicit component and selector are cleared
                            // so the system resolves it through intent filters, and the
                            // URI-permission grant flags are removed so the target gets no read or
                            // write access through this launch.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            try {
                                // When no installed app handles the intent, the exception is
                                // logged and the click ends without navigation.
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e("NewImgView","ActivityNotFoundException: " + e.getLocalizedMessage());
                            }
                        }
                    }
    
                } else if (adData.getInteract_type() == 1) {
                    // Interaction type 1 passes the same ldp, together with this slot's conversion
                    // URLs, to AdActionHelper.
                    AdActionHelper.handleAction(context, buildConversionData(adData.getLdp(), adData));
                }
            }
        });
    }
    
    /**
     * 安装与激活信息
     */
    private ConversionData buildConversionData(String ldp, BaseData<Object> data) {
        // Every conv_tracking entry is cast to DownloadAdData. Track types 6, 7 and 5 fill the
        // deep, sp and mp click URLs, and other types are ignored. A later entry of the same type
        // overwrites an earlier one: for [6:A, 5:B, 6:C] the result is deep=C, mp=B, and sp unset.
        ConversionData item = new ConversionData();
        item.setUrl(ldp);
        item.setId(slotId);
        if (data.getConv_tracking() != null) {
            for (int i = 0; i < data.getConv_tracking().size(); i++) {
                if (((DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 6) {
                    item.setDeepClickUrl(((DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
                
                if (((DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 7) {
                    item.setSpClickUrl(((DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
    
                if (((DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 5) {
                    item.setMpClickUrl(((DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
            }
        }
        return item;
    }
}
