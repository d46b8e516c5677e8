/*
 * Binds the RecyclerView with id lv_personal to UserPersonalActivity.lvPersional for ButterKnife,
 * and fails if that view is absent or of another type.
 */
package com.galdeza.shockwave.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class UserPersonalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserPersonalActivity target;

  public UserPersonalActivity_ViewBinding(UserPersonalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvPersional = Utils.findRequiredViewAsType(source, R.id.lv_personal, "field 'lvPersional'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserPersonalActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPersional = null;

    super.unbind();
  }
}
