/*
 * Binds the three content views of a shake-history row holder with required id lookups and sends
 * clicks on the info view to the holder's onClick. The info view is kept in a field so that unbind
 * can remove its click listener. DebouncingOnClickListener ignores rapid repeat clicks.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class ShakeHistoryAdapter$Holder_ViewBinding implements Unbinder {
  private ShakeHistoryAdapter.Holder target;

  private View infoView;

  public ShakeHistoryAdapter$Holder_ViewBinding(final ShakeHistoryAdapter.Holder target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.shake_item_image, "field 'mImageView'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.shake_item_title, "field 'text_title'", TextView.class);
    target.text_content = Utils.findRequiredViewAsType(source, R.id.shake_item_content, "field 'text_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shake_item_to_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShakeHistoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.text_title = null;
    target.text_content = null;

    // Removing the listener cuts the link from the view back to the holder that runs through the
    // anonymous listener.
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
