/*
 * Binds the lottery fragment's title and routes both the back and OK buttons to the same onClick,
 * passing in the clicked view so the fragment can tell them apart by id. unbind clears the title
 * field and both listeners, and throws if called twice.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionLotteryFragment_ViewBinding implements Unbinder {
  private InteractionLotteryFragment target;

  private View viewBack;

  private View viewOk;

  public InteractionLotteryFragment_ViewBinding(final InteractionLotteryFragment target,
      View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    // Each button gets its own listener and stored reference, so unbind can detach them
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, and onClick compares its id with btn_ok.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractionLotteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
