/*
 * Connects the input view of a HolderDetailInputButton to its onShowInputView method through a
 * debounced click listener, and detaches it again in unbind. No holder fields are assigned, so
 * unbind only clears the listener and its own reference.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailInputButton_ViewBinding implements Unbinder {
  private HolderDetailInputButton target;

  private View viewInput;

  public HolderDetailInputButton_ViewBinding(final HolderDetailInputButton target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks R.id.input, and the message names the method because no field is
    // bound.
    view = Utils.findRequiredView(source, R.id.input, "method 'onShowInputView'");
    viewInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowInputView();
      }
    });
  }

  @Override
  public void unbind() {
    HolderDetailInputButton target = this.target;
    // A second unbind call fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewInput.setOnClickListener(null);
    viewInput = null;
  }
}
