/*
 * Fills HolderAnchorLiveList's view fields from the layout by id and type, and fails if any id is
 * missing or has a different type. The image view serves both as a field and as the click target:
 * it is looked up once, cast into the field and given a debouncing listener that forwards to
 * onClick. unbind clears every field and the listener once, and a second call throws
 * IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderAnchorLiveList_ViewBinding implements Unbinder {
  private HolderAnchorLiveList target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View viewImage;

  public HolderAnchorLiveList_ViewBinding(final HolderAnchorLiveList target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first, so one reference can be cast into the field and also kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", SimpleDraweeView.class);
    viewImage = view;
    // The debouncing listener drops a quick repeat click, so one double tap does not report the
    // same selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.playState = Utils.findRequiredViewAsType(source, R.id.playState, "field 'playState'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.liveFocusCount = Utils.findRequiredViewAsType(source, R.id.liveFocusCount, "field 'liveFocusCount'", TextView.class);
    target.lookCount = Utils.findRequiredViewAsType(source, R.id.lookCount, "field 'lookCount'", TextView.class);
    target.netHotFlag = Utils.findRequiredViewAsType(source, R.id.netHotFlag, "field 'netHotFlag'", ImageView.class);
  }

  @Override
  public void unbind() {
    HolderAnchorLiveList target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.playState = null;
    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.liveFocusCount = null;
    target.lookCount = null;
    target.netHotFlag = null;

    // Removing the listener drops the view's reference to the holder.
    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
