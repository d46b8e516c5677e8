/*
 * Binds the comment panel's seven views by id to fields of ShortVideoCommentListFragment, and
 * clears them again in unbind.
 */
package com.galdeza.shockwave.shortvideo.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class ShortVideoCommentListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private ShortVideoCommentListFragment target;

  /**
   * The base binding runs first; each lookup after it is required, so a layout missing any of
   * these ids makes binding fail right away instead of leaving a null field.
   */
  public ShortVideoCommentListFragment_ViewBinding(ShortVideoCommentListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.commentListClose = Utils.findRequiredViewAsType(source, R.id.comment_list_close, "field 'commentListClose'", ImageView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout_content, "field 'contentLayout'", FrameLayout.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortVideoCommentListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentListClose = null;
    target.commentList = null;
    target.swipeRefreshLayout = null;
    target.inputLayout = null;
    target.contentLayout = null;
    target.commentCount = null;
    target.emptyLayout = null;

    // Base fields are cleared after this subclass's own fields.
    super.unbind();
  }
}
