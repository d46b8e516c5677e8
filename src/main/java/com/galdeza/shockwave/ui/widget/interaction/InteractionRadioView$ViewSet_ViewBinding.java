/*
 * Binds a ViewSet to one active option row. It fills the index and title text views and puts a
 * click listener on the button view. That listener calls target.onClick with the clicked view
 * passed as an ImageView. unbind clears the fields and removes the listener, and throws if called
 * a second time.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionRadioView$ViewSet_ViewBinding implements Unbinder {
  private InteractionRadioView.ViewSet target;

  private View buttonView;

  public InteractionRadioView$ViewSet_ViewBinding(final InteractionRadioView.ViewSet target,
      View source) {
    this.target = target;

    View view;
    target.vIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'vIndex'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam throws if the button view isn't an ImageView. onClick needs an ImageView to
        // swap the selection drawable.
        target.onClick((ImageView) Utils.castParam(v, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    InteractionRadioView.ViewSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIndex = null;
    target.vTitle = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
