/*
 * Binds InteractionCheckFragment's own views after the base binder has bound the inherited ones,
 * and wires the rule view's click to showRule. On unbind it clears every field and the listener,
 * then delegates to the base unbind.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionCheckFragment_ViewBinding extends InteractionFragment_ViewBinding {
  private InteractionCheckFragment target;

  private View viewRule;

  public InteractionCheckFragment_ViewBinding(final InteractionCheckFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The rule view is both a field and a click target, so it is found once, cast to TextView, and
    // kept in viewRule for unbinding.
    target.vRule = Utils.castView(view = Utils.findRequiredView(source, R.id.rule, "field 'vRule' and method 'showRule'"), R.id.rule, "field 'vRule'", TextView.class);
    viewRule = view;
    // DebouncingOnClickListener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRule();
      }
    });
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'vRecyclerView'", RecyclerView.class);
    target.success_view = Utils.findRequiredView(source, R.id.success_view, "field 'success_view'");
    target.success_layout = Utils.findRequiredView(source, R.id.success_layout, "field 'success_layout'");
  }

  @Override
  public void unbind() {
    InteractionCheckFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRule = null;
    target.vTitle = null;
    target.vRecyclerView = null;
    target.success_view = null;
    target.success_layout = null;

    viewRule.setOnClickListener(null);
    viewRule = null;

    super.unbind();
  }
}
