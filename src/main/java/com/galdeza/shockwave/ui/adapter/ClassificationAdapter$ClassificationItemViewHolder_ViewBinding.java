/*
 * Binds the five view fields of a ClassificationAdapter.ClassificationItemViewHolder using
 * optional lookups, matching their @Nullable annotations. unbind() nulls every field and throws
 * IllegalStateException if it is called a second time.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ClassificationAdapter$ClassificationItemViewHolder_ViewBinding implements Unbinder {
  private ClassificationAdapter.ClassificationItemViewHolder target;

  public ClassificationAdapter$ClassificationItemViewHolder_ViewBinding(ClassificationAdapter.ClassificationItemViewHolder target,
      View source) {
    this.target = target;

    // A missing id leaves the field null instead of throwing, unlike the required lookups used by
    // the other bindings.
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub_title = Utils.findOptionalViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.itemLayout = Utils.findOptionalViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findOptionalViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassificationAdapter.ClassificationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.sub_title = null;
    target.image = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
