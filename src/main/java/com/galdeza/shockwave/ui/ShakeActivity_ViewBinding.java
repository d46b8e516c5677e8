/*
 * Binds five views of ShakeActivity's layout into its fields and clears them on unbind. It follows
 * the same once-only pattern as the parent binding it extends.
 */
package com.galdeza.shockwave.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class ShakeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShakeActivity target;

  public ShakeActivity_ViewBinding(ShakeActivity target, View source) {
    // The parent binds base-activity views first. This class then keeps its own target reference
    // for unbind.
    super(target, source);

    this.target = target;

    // Each lookup throws at once if the id is missing from source or the view has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.shake_image = Utils.findRequiredViewAsType(source, R.id.shake_image, "field 'shake_image'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mRelativeLayout_shake_load = Utils.findRequiredViewAsType(source, R.id.relativeLayout_shake_load, "field 'mRelativeLayout_shake_load'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.shake_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ShakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail with IllegalStateException instead of
    // clearing twice.
    this.target = null;

    target.container = null;
    target.shake_image = null;
    target.mRelativeLayout = null;
    target.mRelativeLayout_shake_load = null;
    target.mToolbar = null;

    // Parent fields are cleared after this class's fields.
    super.unbind();
  }
}
