/*
 * Connects a HolderSearch to its item view. The constructor finds the search text, classification
 * layout and search layout by id and stores them on the holder, and it sends clicks on the search
 * button to the holder's onClick. unbind undoes all of this and may run only once.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderSearch_ViewBinding implements Unbinder {
  private HolderSearch target;

  /**
   * Kept only so unbind can detach the click listener; the button itself is not stored on the
   * holder.
   */
  private View searchBtnView;

  public HolderSearch_ViewBinding(final HolderSearch target, View source) {
    this.target = target;

    View view;
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
    target.classification_layout = Utils.findRequiredViewAsType(source, R.id.classification_layout, "field 'classification_layout'", LinearLayout.class);
    target.search_layout = Utils.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchBtnView = view;
    // The debouncing listener drops repeat taps that arrive before the current one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HolderSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_text = null;
    target.classification_layout = null;
    target.search_layout = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
