/*
 * Wires a HolderDetailComment to its item view. The constructor looks up six child views by id,
 * stores them in the holder's fields and attaches a debounced click listener to the rating image
 * that calls praiseClick. unbind reverses this by nulling the fields and detaching the listener.
 * Build it once per view, and call unbind at most once, because a second call throws.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderDetailComment_ViewBinding implements Unbinder {
  private HolderDetailComment target;

  /**
   * Kept only so unbind can remove the click listener; the holder's rating_img field is nulled
   * separately.
   */
  private View viewRatingImg;

  public HolderDetailComment_ViewBinding(final HolderDetailComment target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EmojiconTextView.class);
    // Looked up as a plain View first because the same view serves both the rating_img field and
    // the click handler; the description string is what the library reports if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.rating_img, "field 'rating_img' and method 'praiseClick'");
    target.rating_img = Utils.castView(view, R.id.rating_img, "field 'rating_img'", ImageView.class);
    viewRatingImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to ImageView before praiseClick receives it, and the debouncing
        // base class drops rapid repeat clicks.
        target.praiseClick(Utils.castParam(p0, "doClick", 0, "praiseClick", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    HolderDetailComment target = this.target;
    // Copying the target into a local and clearing the field first makes unbind one-shot: a later
    // call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.time = null;
    target.rating = null;
    target.content = null;
    target.rating_img = null;

    viewRatingImg.setOnClickListener(null);
    viewRatingImg = null;
  }
}
