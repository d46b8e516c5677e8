/*
 * Connects InteractionPromptFragment to its inflated layout. The constructor looks up the title
 * view and the three buttons, and it fails if any of them is missing. Every button's click goes to
 * onConsent, which tells them apart by view id. The button views are kept so that unbind can
 * detach their listeners.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionPromptFragment_ViewBinding implements Unbinder {
  private InteractionPromptFragment target;

  private View consentView;

  private View okView;

  private View cancelView;

  public InteractionPromptFragment_ViewBinding(final InteractionPromptFragment target,
      View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_view_consent, "method 'onConsent'");
    consentView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an accepted one, so a
    // double tap does not run onConsent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view_ok, "method 'onConsent'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view_cancel, "method 'onConsent'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsent(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractionPromptFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it after unbinding.
    consentView.setOnClickListener(null);
    consentView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
