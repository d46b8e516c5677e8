/*
 * Connects a HolderDetailPageTitle to its layout. The constructor finds ten child views by id and
 * assigns them to the holder's fields. It also attaches debounced click listeners to six views,
 * which forward to the holder's favorite, download, description, vote and share handlers. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind nulls every
 * bound field, clears all six listeners and throws if called a second time.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailPageTitle_ViewBinding implements Unbinder {
  private HolderDetailPageTitle target;

  private View viewFavorite;

  private View viewDownload;

  private View viewShowDescription;

  private View viewShare;

  private View viewGood;

  private View viewBad;

  public HolderDetailPageTitle_ViewBinding(final HolderDetailPageTitle target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // Views that are both a field and a click target are found as plain Views, cast for the field
    // and kept for unbind; if the id is missing, the message string names both uses.
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btn_favorite' and method 'clickFavorite'");
    target.btn_favorite = Utils.castView(view, R.id.btn_favorite, "field 'btn_favorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickFavorite takes the clicked view to get its context.
        target.clickFavorite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'clickDownload'");
    target.btn_download = Utils.castView(view, R.id.btn_download, "field 'btn_download'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    target.view_description = Utils.findRequiredViewAsType(source, R.id.description, "field 'view_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_description, "field 'show_description' and method 'clickShowDescription'");
    target.show_description = Utils.castView(view, R.id.show_description, "field 'show_description'", ImageView.class);
    viewShowDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before handing it on; a mismatch
        // raises an error naming both methods.
        target.clickShowDescription(Utils.castParam(p0, "doClick", 0, "clickShowDescription", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "field 'vGood' and method 'clickGood'");
    target.vGood = Utils.castView(view, R.id.good, "field 'vGood'", ImageView.class);
    viewGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGood();
      }
    });
    view = Utils.findRequiredView(source, R.id.bad, "field 'vBad' and method 'clickBad'");
    target.vBad = Utils.castView(view, R.id.bad, "field 'vBad'", ImageView.class);
    viewBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBad();
      }
    });
    target.good_text = Utils.findRequiredViewAsType(source, R.id.good_text, "field 'good_text'", TextView.class);
    target.bad_text = Utils.findRequiredViewAsType(source, R.id.bad_text, "field 'bad_text'", TextView.class);
    // The share button has no field in the holder, so only its listener reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'clickShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  @Override
  public void unbind() {
    HolderDetailPageTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset makes the guard above trip on any repeat call.
    this.target = null;

    target.title = null;
    target.message = null;
    target.btn_favorite = null;
    target.btn_download = null;
    target.view_description = null;
    target.show_description = null;
    target.vGood = null;
    target.vBad = null;
    target.good_text = null;
    target.bad_text = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // holder.
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShowDescription.setOnClickListener(null);
    viewShowDescription = null;
    viewGood.setOnClickListener(null);
    viewGood = null;
    viewBad.setOnClickListener(null);
    viewBad = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
