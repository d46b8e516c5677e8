/*
 * Binds the close button and the root layout that all interaction fragments share. Close clicks
 * call closeFragment, and touches on the layout go to onTouch, whose return value decides whether
 * they are consumed. unbind detaches both listeners and then runs the base unbind, which subclass
 * binders call last.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class InteractionFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private InteractionFragment target;

  private View viewClose;

  private View viewLayout;

  /**
   * Lint warns about touch listeners that skip performClick; this annotation silences that warning
   * for the layout's touch handler.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InteractionFragment_ViewBinding(final InteractionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'closeFragment'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onTouch'");
    viewLayout = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLayout.setOnTouchListener(null);
    viewLayout = null;

    super.unbind();
  }
}
