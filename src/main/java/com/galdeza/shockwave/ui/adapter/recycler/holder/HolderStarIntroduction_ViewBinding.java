/*
 * Connects a HolderStarIntroduction to its row. The text, the clickable layout and the arrow view
 * are found by id and stored on the holder, and clicks on the layout go to onClick through a
 * debounced listener. unbind nulls the fields, removes the listener and can run only once.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderStarIntroduction_ViewBinding implements Unbinder {
  private HolderStarIntroduction target;

  private View introductionLayoutView;

  public HolderStarIntroduction_ViewBinding(final HolderStarIntroduction target, View source) {
    this.target = target;

    View view;
    target.star_introduction_more_tv = Utils.findRequiredViewAsType(source, R.id.star_introduction_more_tv, "field 'star_introduction_more_tv'", TextView.class);
    // One lookup serves both the field and the click binding: the view is found once, cast to
    // LinearLayout for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.star_introduction_ll, "field 'star_introduction_ll' and method 'onClick'");
    target.star_introduction_ll = Utils.castView(view, R.id.star_introduction_ll, "field 'star_introduction_ll'", LinearLayout.class);
    introductionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Stored as a plain View, so a view of any type with this id is accepted.
    target.nextView = Utils.findRequiredView(source, R.id.star_introduction_more_iv, "field 'nextView'");
  }

  @Override
  public void unbind() {
    HolderStarIntroduction target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star_introduction_more_tv = null;
    target.star_introduction_ll = null;
    target.nextView = null;

    introductionLayoutView.setOnClickListener(null);
    introductionLayoutView = null;
  }
}
