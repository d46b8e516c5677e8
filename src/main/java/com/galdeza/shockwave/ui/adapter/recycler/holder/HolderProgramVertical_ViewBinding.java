/*
 * Connects HolderProgramVertical's three images, three titles and three slot layouts to the
 * inflated view, and routes clicks on each slot layout to the holder's single onClick. The layout
 * views are also kept in this binder's own fields so unbind can detach their listeners after the
 * holder's fields have been nulled. unbind may run once; a second call throws.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramVertical_ViewBinding implements Unbinder {
  private HolderProgramVertical target;

  /**
   * Held apart from target.layout_1 to layout_3 because unbind nulls those first and still needs
   * these views to remove the listeners.
   */
  private View layout1View;
  private View layout2View;
  private View layout3View;

  public HolderProgramVertical_ViewBinding(final HolderProgramVertical target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.image_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", SimpleDraweeView.class);
    target.image_2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", SimpleDraweeView.class);
    target.image_3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", SimpleDraweeView.class);
    target.title_1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.title_2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title_2'", TextView.class);
    target.title_3 = Utils.findRequiredViewAsType(source, R.id.title_3, "field 'title_3'", TextView.class);
    // The layouts are found as plain views first because each view serves both a field and the
    // click handler; castView then checks the LinearLayout type.
    view = Utils.findRequiredView(source, R.id.layout_1, "field 'layout_1' and method 'onClick'");
    target.layout_1 = Utils.castView(view, R.id.layout_1, "field 'layout_1'", LinearLayout.class);
    layout1View = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself on
    // the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onClick can switch on its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "field 'layout_2' and method 'onClick'");
    target.layout_2 = Utils.castView(view, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_3, "field 'layout_3' and method 'onClick'");
    target.layout_3 = Utils.castView(view, R.id.layout_3, "field 'layout_3'", LinearLayout.class);
    layout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HolderProgramVertical target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_1 = null;
    target.image_2 = null;
    target.image_3 = null;
    target.title_1 = null;
    target.title_2 = null;
    target.title_3 = null;
    target.layout_1 = null;
    target.layout_2 = null;
    target.layout_3 = null;

    // Removing the listeners means the views no longer reach the holder through the anonymous
    // listeners.
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    layout3View.setOnClickListener(null);
    layout3View = null;
  }
}
