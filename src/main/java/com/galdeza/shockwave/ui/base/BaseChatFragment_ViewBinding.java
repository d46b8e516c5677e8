/*
 * Binder for `BaseChatFragment` that fills the swipe layout, empty-state views and reconnect text
 * from the source view. The three plain `View` fields use `findViewById`, and the typed ones use
 * optional lookups, so every field may end up null when the layout lacks that id. `unbind` nulls
 * all seven fields and throws on a second call.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class BaseChatFragment_ViewBinding implements Unbinder {
  private BaseChatFragment target;

  public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // No type check is needed here because the field's type is plain `View`.
    target.mEmptyView = source.findViewById(android.R.id.empty);
    target.mEmptyText = Utils.findOptionalViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyLoad = source.findViewById(R.id.empty_load);
    target.mEmptyButton = Utils.findOptionalViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", TextView.class);
    target.mEmptyProgressbar = source.findViewById(R.id.empty_progressbar);
    target.vReconnectMsg = Utils.findOptionalViewAsType(source, R.id.reconnect_msg, "field 'vReconnectMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseChatFragment target = this.target;
    // A null target means `unbind` already ran; repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyLoad = null;
    target.mEmptyButton = null;
    target.mEmptyProgressbar = null;
    target.vReconnectMsg = null;
  }
}
