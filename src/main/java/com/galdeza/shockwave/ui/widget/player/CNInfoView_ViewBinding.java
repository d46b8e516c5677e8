/*
 * Connects CNInfoView's six fields to its layout and sends retry clicks to onVideoRetry. Every
 * lookup is required, so a layout missing any of these ids fails at bind time rather than leaving
 * a field null. The retry view is kept in retryView as well as in the target field, because unbind
 * clears the target's fields before it detaches the listener.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CNInfoView_ViewBinding implements Unbinder {
  private CNInfoView target;

  private View retryView;

  public CNInfoView_ViewBinding(final CNInfoView target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.loadLayout = Utils.findRequiredView(source, R.id.info_load_view, "field 'loadLayout'");
    target.loadProgress = Utils.findRequiredView(source, R.id.load_progress, "field 'loadProgress'");
    // The description string names both the field and the handler, and it appears in the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onVideoRetry'");
    target.retry = view;
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoRetry();
      }
    });
    target.msgLayout = Utils.findRequiredView(source, R.id.info_msg_view, "field 'msgLayout'");
    target.messsage = Utils.findRequiredViewAsType(source, R.id.message, "field 'messsage'", TextView.class);
  }

  @Override
  public void unbind() {
    CNInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.loadLayout = null;
    target.loadProgress = null;
    target.retry = null;
    target.msgLayout = null;
    target.messsage = null;

    // retryView cannot be null here, because the required lookup would have failed in the
    // constructor.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
