/*
 * Wires a FocusListViewHolder to the views of one ranking row. The constructor looks up the avatar
 * image, rank number, nickname and follow-status views by id and stores them in the holder's
 * fields. It also sends clicks on the image and follow-status views to the holder's onClick.
 * unbind reverses all of this, and works only once per binding.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class NetHotRankingListAdapter$FocusListViewHolder_ViewBinding implements Unbinder {
  private NetHotRankingListAdapter.FocusListViewHolder target;

  /**
   * Kept so unbind can remove the click listener set on the image view; focusStatusView serves the
   * same purpose for the follow button.
   */
  private View imageView;

  private View focusStatusView;

  public NetHotRankingListAdapter$FocusListViewHolder_ViewBinding(
      final NetHotRankingListAdapter.FocusListViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", SimpleDraweeView.class);
    imageView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before handing the tapped view
    // to doClick, which forwards it to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listNum = Utils.findRequiredViewAsType(source, R.id.listNum, "field 'listNum'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focusStatus, "field 'focusStatus' and method 'onClick'");
    target.focusStatus = Utils.castView(view, R.id.focusStatus, "field 'focusStatus'", TextView.class);
    focusStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NetHotRankingListAdapter.FocusListViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.listNum = null;
    target.nickName = null;
    target.focusStatus = null;

    // Listeners are removed so the views stop referring to the holder through the anonymous
    // classes.
    imageView.setOnClickListener(null);
    imageView = null;
    focusStatusView.setOnClickListener(null);
    focusStatusView = null;
  }
}
