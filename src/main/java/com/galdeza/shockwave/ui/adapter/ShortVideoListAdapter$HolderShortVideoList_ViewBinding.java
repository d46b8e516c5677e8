/*
 * Binds the five views of a short-video card holder with required id lookups, throwing if the card
 * layout lacks any of them, and nulls them all on unbind. The clickable layout is bound as a plain
 * View, with no cast.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShortVideoListAdapter$HolderShortVideoList_ViewBinding implements Unbinder {
  private ShortVideoListAdapter.HolderShortVideoList target;

  public ShortVideoListAdapter$HolderShortVideoList_ViewBinding(ShortVideoListAdapter.HolderShortVideoList target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortVideoListAdapter.HolderShortVideoList target = this.target;
    // Guards against a double unbind: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.header = null;
    target.nickName = null;
    target.layout = null;
    target.videoTitle = null;
  }
}
