/*
 * Binds the player's child views to the fields of a CNMediaPlayer and hooks the back button's
 * click to its onBackPress method. The constructor binds the base class's views first, then looks
 * each view up by id in the source view. unbind reverses this: it clears the fields, detaches the
 * click listener and finally calls the base class's unbind. unbind may be called only once per
 * binding.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.libs.ad.nativ.NativeADView;
import com.galdeza.libs.video.barrage.BarrageLayout;
import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belvaren.galdeza.cutad.CutAdView;
import com.belvaren.galdeza.videoImageAd.ADVideoImageView;
import com.belvaren.galdeza.videoad.ADVideoView;

public class CNMediaPlayer_ViewBinding extends CNBaseMediaPlayer_ViewBinding {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private CNMediaPlayer target;

  /**
   * Kept so unbind can remove the click listener it set on the back button.
   */
  private View btnBackView;

  public CNMediaPlayer_ViewBinding(CNMediaPlayer target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the source view or the view is not of the given
    // type.
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoView'", CNInfoView.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", CNControllerView.class);
    target.mTouchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'mTouchView'", CNTouchView.class);
    target.barrage = Utils.findRequiredViewAsType(source, R.id.barrage, "field 'barrage'", BarrageLayout.class);
    target.interaction_item_info = Utils.findRequiredViewAsType(source, R.id.interaction_item_info, "field 'interaction_item_info'", CNInteractionItemInfo.class);
    target.cnVipView = Utils.findRequiredViewAsType(source, R.id.layout_vipView, "field 'cnVipView'", CNVipView.class);
    target.adVideoView = Utils.findRequiredViewAsType(source, R.id.advideoview, "field 'adVideoView'", ADVideoView.class);
    target.naticeADView = Utils.findRequiredViewAsType(source, R.id.naticeADView, "field 'naticeADView'",
        NativeADView.class);
    target.adVideoPauseView = Utils.findRequiredViewAsType(source, R.id.video_pause_ad, "field 'adVideoPauseView'",
        ADVideoImageView.class);
    target.vCutAd = Utils.findRequiredViewAsType(source, R.id.cut_ad_view, "field 'vCutAd'", CutAdView.class);
    target.video_ad_view = Utils.findRequiredViewAsType(source, R.id.video_ad_image, "field 'video_ad_view'",
      SimpleDraweeView.class);
    // The back button is fetched as a plain View first because it serves both as a field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPress'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops extra clicks that come in a quick burst, so onBackPress runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPress();
      }
    });
  }

  @Override
  public void unbind() {
    CNMediaPlayer target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoView = null;
    target.mController = null;
    target.mTouchView = null;
    target.barrage = null;
    target.interaction_item_info = null;
    target.cnVipView = null;
    target.adVideoView = null;
    target.naticeADView = null;
    target.adVideoPauseView = null;
    target.vCutAd = null;
    target.video_ad_view = null;

      target.btnBack = null;

    // Removing the listener drops the anonymous class's hold on the player.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    // The base class's fields are cleared last, after this class's own.
    super.unbind();
  }
}
