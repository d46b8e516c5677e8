/*
 * Connects CNInteractionItemInfo's icon, title and click label, all as required lookups, and sends
 * label clicks to onClick. The clicked view is passed on so onClick can read the tag set on it.
 * The label view is also kept in clickView, because unbind clears the target's fields before it
 * detaches the listener.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CNInteractionItemInfo_ViewBinding implements Unbinder {
  private CNInteractionItemInfo target;

  private View clickView;

  public CNInteractionItemInfo_ViewBinding(final CNInteractionItemInfo target, View source) {
    this.target = target;

    View view;
    target.vImage = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vImage'", SimpleDraweeView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.message, "field 'vTitle'", TextView.class);
    // This one required lookup supplies both the vClickView field and the view that gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.click_view, "field 'vClickView' and method 'onClick'");
    target.vClickView = Utils.castView(view, R.id.click_view, "field 'vClickView'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed unchanged, because onClick reads its tag to choose between
        // the ad and interaction actions.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CNInteractionItemInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vTitle = null;
    target.vClickView = null;

    // clickView cannot be null here, because the required lookup would have failed in the
    // constructor.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
