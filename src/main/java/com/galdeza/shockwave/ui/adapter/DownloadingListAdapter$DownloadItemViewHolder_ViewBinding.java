/*
 * Connects a download row's views to the fields of DownloadingListAdapter.DownloadItemViewHolder
 * and sends clicks on the row layout to the holder's itemClick method; unbind later undoes all of
 * this. The constructor looks up each view by id in the inflated row and assigns it to the holder.
 * It also keeps the clickable view itself, so unbind can remove that view's listener. Unbind may
 * run only once, and only after the constructor.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadingListAdapter$DownloadItemViewHolder_ViewBinding implements Unbinder {
  private DownloadingListAdapter.DownloadItemViewHolder target;

  /**
   * Kept apart from target.itemLayout so that unbind can still clear the click listener after the
   * holder's field has been set to null.
   */
  private View itemLayoutView;

  public DownloadingListAdapter$DownloadItemViewHolder_ViewBinding(final DownloadingListAdapter.DownloadItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description in the exception message when the id is
    // missing from the row or the view is of another class.
    target.deleteCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'deleteCheck'", CheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.download_state = Utils.findRequiredViewAsType(source, R.id.download_state, "field 'download_state'", TextView.class);
    target.download_text = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'download_text'", TextView.class);
    target.download_pb = Utils.findRequiredViewAsType(source, R.id.download_pb, "field 'download_pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout' and method 'itemClick'");
    target.itemLayout = view;
    itemLayoutView = view;
    // ButterKnife's debouncing listener passes the click on to the holder's itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadingListAdapter.DownloadItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteCheck = null;
    target.image = null;
    target.title = null;
    target.download_state = null;
    target.download_text = null;
    target.download_pb = null;
    target.itemLayout = null;

    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
