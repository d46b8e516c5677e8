/*
 * Binds the list, the error message, image and layout, and the login button into
 * NetHotFocusListFragment. Clicks on the login button and on the error layout are routed to its
 * OnClick method. The two clickable views are kept in their own fields, so unbind can detach their
 * listeners after the target's fields are nulled.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class NetHotFocusListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private NetHotFocusListFragment target;

  private View focusErrorLoginView;
  private View focusErrorLayoutView;

  public NetHotFocusListFragment_ViewBinding(final NetHotFocusListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'recyclerView'", RecyclerView.class);
    target.focusErrorMsg = Utils.findRequiredViewAsType(source, R.id.focusErrorMsg, "field 'focusErrorMsg'", TextView.class);
    View view;
    // findRequiredView followed by castView lets the same view serve as both the typed field and
    // the click source. The description string names both uses in the error thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.focusErrorLogin, "field 'focusErrorLogin' and method 'OnClick'");
    target.focusErrorLogin = Utils.castView(view, R.id.focusErrorLogin, "field 'focusErrorLogin'", TextView.class);
    focusErrorLoginView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // processed the first one, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.focusErrorLayout, "field 'focusErrorLayout' and method 'OnClick'");
    target.focusErrorLayout = view;
    focusErrorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.focusErrorImage = Utils.findRequiredViewAsType(source, R.id.focusErrorImage, "field 'focusErrorImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetHotFocusListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.focusErrorMsg = null;
    target.focusErrorLogin = null;
    target.focusErrorLayout = null;
    target.focusErrorImage = null;

    focusErrorLoginView.setOnClickListener(null);
    focusErrorLoginView = null;
    focusErrorLayoutView.setOnClickListener(null);
    focusErrorLayoutView = null;

    super.unbind();
  }
}
