/*
 * Connects HolderProgramSingle to its item view. It finds the cover, title and subtitle by id and
 * sends debounced taps on the cover to onClick. The cover is also held in view1 so unbind can
 * remove its listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramSingle_ViewBinding implements Unbinder {
  private HolderProgramSingle target;

  private View view1;

  public HolderProgramSingle_ViewBinding(final HolderProgramSingle target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View so that one reference serves both as the typed view_1 field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.view_1, "field 'view_1' and method 'onClick'");
    target.view_1 = Utils.castView(view, R.id.view_1, "field 'view_1'", SimpleDraweeView.class);
    view1 = view;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderProgramSingle target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_1 = null;
    target.title = null;
    target.subTitle = null;


    view1.setOnClickListener(null);
    view1 = null;
  }
}
