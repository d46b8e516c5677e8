/*
 * Binder for `BaseActivity` that finds the toolbar and its title in the source view and assigns
 * them to the target's fields. Both lookups are optional, so a missing id leaves the field null.
 * `unbind` clears them and throws if it is called a second time.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toobar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toobar'", Toolbar.class);
    target.customTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'customTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // The target reference doubles as the bound-state marker: null means already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toobar = null;
    target.customTitle = null;
  }
}
