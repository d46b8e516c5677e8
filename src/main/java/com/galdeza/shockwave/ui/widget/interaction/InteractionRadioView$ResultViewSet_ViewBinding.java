/*
 * Fills a ResultViewSet's fields from one inflated result row by id: the index, title, progress
 * bar, count, a tag view and an index tag. The required lookups throw if a view is missing or has
 * the wrong type, so the row layout must contain all six. No listeners are set. unbind only nulls
 * the fields and throws if called twice.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionRadioView$ResultViewSet_ViewBinding implements Unbinder {
  private InteractionRadioView.ResultViewSet target;

  public InteractionRadioView$ResultViewSet_ViewBinding(final InteractionRadioView.ResultViewSet target,
      View source) {
    this.target = target;

    target.vIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'vIndex'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ProgressBar.class);
    target.vCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'vCount'", TextView.class);
    // vTag is looked up as a plain View with no type check, because its visibility is the only
    // thing ever changed.
    target.vTag = Utils.findRequiredView(source, R.id.tag, "field 'vTag'");
    target.vIndexTag = Utils.findRequiredViewAsType(source, R.id.index_tag, "field 'vIndexTag'", TextView.class);
  }

  @Override
  public void unbind() {
    InteractionRadioView.ResultViewSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIndex = null;
    target.vTitle = null;
    target.vProgress = null;
    target.vCount = null;
    target.vTag = null;
    target.vIndexTag = null;
  }
}
