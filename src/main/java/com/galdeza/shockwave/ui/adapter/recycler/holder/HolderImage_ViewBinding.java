/*
 * Wires HolderImage to its inflated row. The constructor looks up the image and title views by id
 * and stores them in the holder's fields, and debounced taps on the image are routed to the
 * holder's onClick. unbind reverses this only once, clearing the fields and the listener; a second
 * call throws.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderImage_ViewBinding implements Unbinder {
  private HolderImage target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewImage;

  public HolderImage_ViewBinding(final HolderImage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'imageview' and method 'onClick'");
    target.imageview = Utils.castView(view, R.id.image, "field 'imageview'", SimpleDraweeView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.title = null;

    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
