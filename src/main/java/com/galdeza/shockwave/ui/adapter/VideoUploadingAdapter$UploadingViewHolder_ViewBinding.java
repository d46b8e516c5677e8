/*
 * Connects the uploading-video row holder to its views and its click handler: the constructor
 * finds each required view by id in the source, stores it on the holder and routes taps on the row
 * layout to the holder's onClick. unbind reverses this, clearing the fields and removing the click
 * listener, and throws if called a second time.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoUploadingAdapter$UploadingViewHolder_ViewBinding implements Unbinder {
  private VideoUploadingAdapter.UploadingViewHolder target;

  private View itemLayoutView;

  public VideoUploadingAdapter$UploadingViewHolder_ViewBinding(final VideoUploadingAdapter.UploadingViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or belongs to
    // a view of another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.download_state = Utils.findRequiredViewAsType(source, R.id.download_state, "field 'download_state'", TextView.class);
    target.download_text = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'download_text'", TextView.class);
    target.download_pb = Utils.findRequiredViewAsType(source, R.id.download_pb, "field 'download_pb'", ProgressBar.class);
    // The row layout is stored both on the holder and in itemLayoutView, so unbind can still
    // remove the listener after the holder's field is cleared.
    View view = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout' and method 'onClick'");
    target.itemLayout = view;
    itemLayoutView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoUploadingAdapter.UploadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.download_state = null;
    target.download_text = null;
    target.download_pb = null;
    target.itemLayout = null;

    // Detaching the listener keeps a later tap from reaching a holder whose fields are now null.
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
