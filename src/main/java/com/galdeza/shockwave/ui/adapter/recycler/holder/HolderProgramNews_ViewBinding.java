/*
 * Connects HolderProgramNews to its item view. It looks up the image, both text views and the
 * share button by id, and routes taps on the button to onShare through a
 * DebouncingOnClickListener, which filters rapid repeat taps. The button is also kept in shareView
 * so unbind can detach the listener after clearing the target's fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramNews_ViewBinding implements Unbinder {
  private HolderProgramNews target;

  private View shareView;

  public HolderProgramNews_ViewBinding(final HolderProgramNews target, View source) {
    this.target = target;

    View view;
    target.imageview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageview'", SimpleDraweeView.class);
    target.msg_1 = Utils.findRequiredViewAsType(source, R.id.msg_1, "field 'msg_1'", TextView.class);
    target.msg_2 = Utils.findRequiredViewAsType(source, R.id.msg_2, "field 'msg_2'", TextView.class);
    // The button is first fetched as a plain View so that one reference serves both the typed
    // share field and the click listener.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShare'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", Button.class);
    shareView = view;
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    HolderProgramNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.msg_1 = null;
    target.msg_2 = null;
    target.share = null;


    // Removing the listener drops the anonymous listener's hold on target.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
