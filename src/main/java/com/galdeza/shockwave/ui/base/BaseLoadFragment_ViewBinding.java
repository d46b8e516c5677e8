/*
 * Binder for `BaseLoadFragment` that assigns the swipe layout and empty-state views from the
 * source view. Plain `View` fields use `findViewById` and typed ones use optional lookups, so any
 * field may be null when its id is missing. `unbind` clears all six fields and throws if called
 * twice.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class BaseLoadFragment_ViewBinding implements Unbinder {
  private BaseLoadFragment target;

  public BaseLoadFragment_ViewBinding(BaseLoadFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = source.findViewById(android.R.id.empty);
    target.mEmptyText = Utils.findOptionalViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyLoad = source.findViewById(R.id.empty_load);
    target.mEmptyButton = Utils.findOptionalViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", TextView.class);
    target.mEmptyProgressbar = source.findViewById(R.id.empty_progressbar);
  }

  @Override
  public void unbind() {
    BaseLoadFragment target = this.target;
    // A null target means the bindings were already cleared, so a second `unbind` is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyLoad = null;
    target.mEmptyButton = null;
    target.mEmptyProgressbar = null;
  }
}
