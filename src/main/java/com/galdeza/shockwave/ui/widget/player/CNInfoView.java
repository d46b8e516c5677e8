/*
 * A loading and message overlay for the media player. updateState turns each OverlayState into
 * visibility changes on a placeholder image, a load area with a spinner or retry control, and a
 * message area. A retry click calls retry() on the parent CNBaseMediaPlayer and then returns the
 * overlay to its loading state. The view must be a direct child of a CNBaseMediaPlayer, or that
 * cast fails.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

public class CNInfoView extends RelativeLayout {
    @BindView(R.id.image)
    protected SimpleDraweeView image;

    @BindView(R.id.info_load_view)
    protected View loadLayout;

    @BindView(R.id.load_progress)
    protected View loadProgress;

    @BindView(R.id.retry)
    protected View retry;

    @BindView(R.id.info_msg_view)
    protected View msgLayout;

    @BindView(R.id.message)
    protected TextView messsage;

    public CNInfoView(Context context) {
        this(context, null);
    }

    public CNInfoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CNInfoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before binding, because binding looks the ids
        // up among the inflated children.
        inflate(getContext(), R.layout.cnplayer_info, this);
        ButterKnife.bind(this);
    }

    /**
     * Tiny mode switches the placeholder drawable and the retry control's bottom margin: 36dp in
     * tiny mode and 100dp in full mode.
     */
    public void setTinyMode(boolean isMiniEnabled) {
        int image_rid = isMiniEnabled ? R.drawable.bg_tiny_media_loading : R.drawable.bg_full_media_loading;
        ((RelativeLayout.LayoutParams) retry.getLayoutParams())
                .setMargins(0, 0, 0, DensityUtil.dpToPx(getContext(), isMiniEnabled? 36.0F : 100.0F));
        image.getHierarchy().setPlaceholderImage(image_rid);
    }

    /**
     * The parent cast throws ClassCastException unless this view sits directly inside a
     * CNBaseMediaPlayer.
     */
    @OnClick(R.id.retry)
    protected void onVideoRetry() {
        ((CNBaseMediaPlayer) getParent()).retry();
        showLoading();
    }

    /**
     * Resets the overlay to the spinner state: the load area shows with its progress, and both
     * retry and the message area are hidden.
     */
    private void showLoading(){
        loadLayout.setVisibility(VISIBLE);
        loadProgress.setVisibility(VISIBLE);
        retry.setVisibility(GONE);

        msgLayout.setVisibility(GONE);

        // The cache message text is set while the message area is hidden, so a later Show state
        // displays it.
        messsage.setText(R.string.toast_msg_media_cache);
    }

    private void hideLoading(){
        loadLayout.setVisibility(GONE);
        msgLayout.setVisibility(GONE);
    }

    /**
     * Also true after setErrorInfo, since the error state keeps the load area visible and only
     * swaps the spinner for retry.
     */
    protected boolean isLoading(){
        return loadLayout.getVisibility()== VISIBLE;
    }

    private void showMessage(){
        msgLayout.setVisibility(VISIBLE);
    }

    private void setInfo(String info){
        messsage.setText(info);
    }

    private void setErrorInfo(String info){
        // The toast is shown only when ToastUtil2 permits it. The retry layout below is shown
        // either way.
        if (ToastUtil2.canShowToast(getContext())) {
            ToastUtil2.showToast(getContext(), info);
        }
        loadProgress.setVisibility(GONE);
        loadLayout.setVisibility(VISIBLE);
        retry.setVisibility(VISIBLE);
    }

    /**
     * param is used only by Info and Error. Show reveals the message area without changing its
     * text. A null overlayState throws NullPointerException in the switch.
     */
    public void updateState(CNBaseMediaPlayer.OverlayState overlayState, String param) {
        switch (overlayState) {
            case Show:
                showMessage();
                break;
            case Dismiss:
                hideLoading();
                break;
            case Resume:
                showLoading();
                break;
            case Info:
                setInfo(param);
                break;
            case Error:
                setErrorInfo(param);
                break;
        }
    }
}
