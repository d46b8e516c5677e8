/*
 * Fills the four view fields of an InteractionCheckView.ResultViewSet from a row view and nulls
 * them again on unbind, which may be called only once per instance.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionCheckView$ResultViewSet_ViewBinding implements Unbinder {
  private InteractionCheckView.ResultViewSet target;

  public InteractionCheckView$ResultViewSet_ViewBinding(InteractionCheckView.ResultViewSet target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InteractionCheckView.ResultViewSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a second unbind hit the exception above.
    this.target = null;

    target.vName = null;
    target.vValue = null;
    target.vIcon = null;
    target.vProgress = null;
  }
}
