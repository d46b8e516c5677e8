/*
 * Binds a series grid cell: the number text goes into text, and the cell view goes into both the
 * holder's view field and a private copy. Clicks on the cell go to the holder's onClick, and
 * unbind clears both fields and removes that listener.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class PlayerSeriesFragment$ViewHolder_ViewBinding implements Unbinder {
  private PlayerSeriesFragment.ViewHolder target;

  private View viewItem;

  public PlayerSeriesFragment$ViewHolder_ViewBinding(final PlayerSeriesFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    target.view = view;
    // A private reference is needed because target.view is nulled in unbind before the listener is
    // removed.
    viewItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSeriesFragment.ViewHolder target = this.target;
    // Refuses a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.view = null;

    viewItem.setOnClickListener(null);
    viewItem = null;
  }
}
