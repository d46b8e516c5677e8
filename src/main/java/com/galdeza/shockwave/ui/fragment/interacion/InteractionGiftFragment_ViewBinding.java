/*
 * Binds InteractionGiftFragment's containers and success views from its layout, wires close clicks
 * to close, and sends root-layout touches to onTouch. It implements Unbinder directly, so unlike
 * the interaction binders it has no base binder to call. unbind nulls every bound field and
 * detaches both listeners, and a second unbind throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionGiftFragment_ViewBinding implements Unbinder {
  private InteractionGiftFragment target;

  private View viewClose;

  private View viewLayout;

  @SuppressLint("ClickableViewAccessibility")
  public InteractionGiftFragment_ViewBinding(final InteractionGiftFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view has a different type.
    target.vInteraction = Utils.findRequiredViewAsType(source, R.id.interaction_view, "field 'vInteraction'", LinearLayout.class);
    target.vGift = Utils.findRequiredViewAsType(source, R.id.gift_view, "field 'vGift'", LinearLayout.class);
    target.vSuccess = Utils.findRequiredViewAsType(source, R.id.success_view, "field 'vSuccess'", SimpleDraweeView.class);
    target.success_view_2 = Utils.findRequiredViewAsType(source, R.id.success_view_2, "field 'success_view_2'", ImageView.class);
    // success_layout is bound as a plain View because the fragment only toggles its visibility.
    target.success_layout = Utils.findRequiredView(source, R.id.success_layout, "field 'success_layout'");
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    // The views are kept so that unbind can remove the listeners from the same views.
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onTouch'");
    viewLayout = view;
    // The result comes from the fragment, which always returns true and so consumes every touch on
    // the layout.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vInteraction = null;
    target.vGift = null;
    target.vSuccess = null;
    target.success_view_2 = null;
    // Nulling success_layout lets the fragment's hide handler ignore a message that fires after
    // unbinding.
    target.success_layout = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLayout.setOnTouchListener(null);
    viewLayout = null;
  }
}
