/*
 * Looks up each bound view of StarDetailFragment by id in the inflated layout and assigns it to
 * the matching field. It also wires a debounced click on the input view to onShowInputView. unbind
 * clears those fields and the listener before the base binding clears its own, and a second call
 * throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class StarDetailFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private StarDetailFragment target;

  /**
   * Kept so that unbind can detach the click listener after the target's input field is cleared.
   */
  private View inputView;

  public StarDetailFragment_ViewBinding(final StarDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw if a view with that id is missing or has a different type, and
    // the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.input_layout = Utils.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
    target.view_title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'view_title'", TextView.class);
    target.text_comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'text_comment'", TextView.class);
    target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", RelativeLayout.class);
    target.load_progress = Utils.findRequiredViewAsType(source, R.id.loadmore_progress, "field 'load_progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'onShowInputView'");
    target.input = Utils.castView(view, R.id.input, "field 'input'", TextView.class);
    inputView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap posts a single
    // EventShowInput.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowInputView();
      }
    });
  }

  @Override
  public void unbind() {
    StarDetailFragment target = this.target;
    // The null target marks a binding that is already cleared, which makes a repeated unbind fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.input_layout = null;
    target.view_title = null;
    target.text_comment = null;
    target.view_more = null;
    target.load_progress = null;
    target.input = null;

    inputView.setOnClickListener(null);
    inputView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
