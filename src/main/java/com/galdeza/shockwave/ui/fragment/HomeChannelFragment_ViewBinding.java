/*
 * Connects HomeChannelFragment to its layout. The constructor looks up the four bound views and
 * the search button, assigns the views to the fragment's fields and routes debounced button clicks
 * to onClick. unbind clears those fields and the listener before the base class unbinds its own
 * views.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class HomeChannelFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private HomeChannelFragment target;

  private View searchBtn;

  public HomeChannelFragment_ViewBinding(final HomeChannelFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'recyclerView'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
    target.classification_layout = Utils.findRequiredViewAsType(source, R.id.classification_layout, "field 'classification_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    // The button is kept in a field only so that unbind can remove its listener.
    searchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeChannelFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchLayout = null;
    target.search_text = null;
    target.classification_layout = null;

    searchBtn.setOnClickListener(null);
    searchBtn = null;

    super.unbind();
  }
}
