/*
 * Wires the uploaded-video row holder to its views: the constructor looks up each view by id in
 * the given source and stores it on the holder, and unbind sets those fields back to null. The
 * constructor must run before the holder's fields are used, and unbind may run only once.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoUploadedAdapter$UploadedViewHolder_ViewBinding implements Unbinder {
  private VideoUploadedAdapter.UploadedViewHolder target;

  public VideoUploadedAdapter$UploadedViewHolder_ViewBinding(VideoUploadedAdapter.UploadedViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws IllegalStateException
    // naming the field in the quoted text.
    target.deleteCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'deleteCheck'", CheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creatTime'", TextView.class);
    target.download_state = Utils.findRequiredViewAsType(source, R.id.download_state, "field 'download_state'", TextView.class);
    // itemLayout is kept as a plain View, so no type is checked.
    target.itemLayout = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
  }

  @Override
  public void unbind() {
    VideoUploadedAdapter.UploadedViewHolder target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteCheck = null;
    target.image = null;
    target.title = null;
    target.creatTime = null;
    target.download_state = null;
    target.itemLayout = null;
  }
}
