/*
 * Binds SettingActivity's settingList field to the R.id.setting_list RecyclerView and releases it
 * on unbind, on top of the base activity's bindings.
 */
package com.galdeza.shockwave.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.settingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'settingList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingList = null;

    super.unbind();
  }
}
