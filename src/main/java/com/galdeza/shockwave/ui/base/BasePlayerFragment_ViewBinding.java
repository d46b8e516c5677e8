/*
 * Adds BasePlayerFragment's empty-state image and text to the parent binding. Unlike the player
 * views, both are required, so a layout without R.id.empty_image or R.id.empty_text_tag makes
 * binding throw.
 */
package com.galdeza.shockwave.ui.base;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BasePlayerFragment_ViewBinding extends BaseLoadPlayerFragment_ViewBinding {
  private BasePlayerFragment target;

  public BasePlayerFragment_ViewBinding(BasePlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.empty_image = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'empty_image'", SimpleDraweeView.class);
    target.empty_text2 = Utils.findRequiredViewAsType(source, R.id.empty_text_tag, "field 'empty_text2'", TextView.class);
  }

  @Override
  public void unbind() {
    BasePlayerFragment target = this.target;
    // A second unbind throws, and these fields are nulled before the parent clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_image = null;
    target.empty_text2 = null;

    super.unbind();
  }
}
