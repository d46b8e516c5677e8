/*
 * Binds the gift panel's views into the fragment. Clicks on the gift layout, send, recharge and
 * close views go to the fragment's onClick through debouncing listeners, which suppress rapid
 * repeated clicks. The click views are kept in fields so that unbind can detach their listeners.
 * unbind nulls target first, so a second call throws. It then clears the fragment's fields and
 * every listener before calling the base unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class AnchorGiftFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private AnchorGiftFragment target;

  private View giftLayoutClickView;
  private View sendGiftClickView;
  private View rechargeClickView;
  private View closeGiftClickView;

  public AnchorGiftFragment_ViewBinding(final AnchorGiftFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.giftViewPager = Utils.findRequiredViewAsType(source, R.id.giftViewPager, "field 'giftViewPager'", ViewPager.class);
    target.chinaCoinCount = Utils.findRequiredViewAsType(source, R.id.chinaCoinCount, "field 'chinaCoinCount'", TextView.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
    // findRequiredView throws with this description if the id is missing from the layout. The same
    // view serves as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.gift_layout, "field 'giftLayout' and method 'onClick'");
    target.giftLayout = view;
    giftLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendGift, "field 'sendGift' and method 'onClick'");
    // The view already found for the click binding is type-checked and cast to TextView for the
    // field.
    target.sendGift = Utils.castView(view, R.id.sendGift, "field 'sendGift'", TextView.class);
    sendGiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Recharge and close have click bindings only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onClick'");
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeGiftView, "method 'onClick'");
    closeGiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnchorGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftViewPager = null;
    target.chinaCoinCount = null;
    target.indicatorLayout = null;
    target.giftLayout = null;
    target.sendGift = null;

    // Detaching the listeners stops clicks on views that outlive the binding from reaching a
    // fragment whose fields are now null.
    giftLayoutClickView.setOnClickListener(null);
    giftLayoutClickView = null;
    sendGiftClickView.setOnClickListener(null);
    sendGiftClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    closeGiftClickView.setOnClickListener(null);
    closeGiftClickView = null;

    super.unbind();
  }
}
