/*
 * Wires a HolderDetailAlbum to its five views by id and puts a click listener on view_more that
 * calls viewMoreClick. The view_more reference is kept in its own field, so unbind can detach the
 * listener after clearing the holder's fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailAlbum_ViewBinding implements Unbinder {
  private HolderDetailAlbum target;

  /**
   * Held separately so unbind can remove the listener even after target.view_more has been nulled.
   */
  private View viewMoreSource;

  public HolderDetailAlbum_ViewBinding(final HolderDetailAlbum target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    View view;
    // view_more is found once as a plain View and then cast, so one lookup serves both the field
    // and the click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'view_more' and method 'viewMoreClick'");
    target.view_more = Utils.castView(view, R.id.view_more, "field 'view_more'", RelativeLayout.class);
    viewMoreSource = view;
    // DebouncingOnClickListener ignores a further click until the first has been handled, so rapid
    // taps start only one RecommentListActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewMoreClick(clickedView);
      }
    });
    target.view_more_text = Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'view_more_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    HolderDetailAlbum target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.next_image = null;

    // Removing the listener drops the anonymous class's reference to target, which otherwise would
    // outlive unbind.
    viewMoreSource.setOnClickListener(null);
    viewMoreSource = null;
  }
}
