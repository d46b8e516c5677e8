/*
 * Binds InteractionRadioFragment's header, list and rule views on top of the fields bound by
 * InteractionFragment_ViewBinding. The parent constructor runs first. unbind clears this class's
 * fields and the rule listener before delegating to the parent's unbind, so each level releases
 * only what it bound.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionRadioFragment_ViewBinding extends InteractionFragment_ViewBinding {
  private InteractionRadioFragment target;

  private View ruleView;

  public InteractionRadioFragment_ViewBinding(final InteractionRadioFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'vTime'", TextView.class);
    target.vEndView = Utils.findRequiredView(source, R.id.end_view, "field 'vEndView'");
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    // vRule is both a field and the click source for showRule. One lookup serves both, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rule, "field 'vRule' and method 'showRule'");
    target.vRule = Utils.castView(view, R.id.rule, "field 'vRule'", TextView.class);
    ruleView = view;
    // Debouncing ignores a tap that follows too closely on an accepted one, so showRule is not run
    // twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRule();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionRadioFragment target = this.target;
    // A repeated unbind throws here, before it can reach the parent's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vTitle = null;
    target.vName = null;
    target.vTime = null;
    target.vEndView = null;
    target.mListLayout = null;
    target.vRule = null;

    ruleView.setOnClickListener(null);
    ruleView = null;

    super.unbind();
  }
}
