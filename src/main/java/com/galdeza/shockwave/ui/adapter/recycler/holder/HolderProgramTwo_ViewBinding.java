/*
 * Connects HolderProgramTwo to its item view. It finds both covers, both titles, both descriptions
 * and the second cell's layout by id, and sends debounced taps on either cover to the same
 * onClick. Each cover is also kept in view1 or view2 so unbind can remove both listeners after
 * nulling the target's fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramTwo_ViewBinding implements Unbinder {
  private HolderProgramTwo target;

  private View view1;
  private View view2;

  public HolderProgramTwo_ViewBinding(final HolderProgramTwo target, View source) {
    this.target = target;

    View view;
    // Each cover is fetched as a plain View so that one reference fills the typed field and also
    // receives the listener. A missing id throws here.
    view = Utils.findRequiredView(source, R.id.view_1, "field 'view_1' and method 'onClick'");
    target.view_1 = Utils.castView(view, R.id.view_1, "field 'view_1'", SimpleDraweeView.class);
    view1 = view;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets onClick tell the two covers apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_2, "field 'view_2' and method 'onClick'");
    target.view_2 = Utils.castView(view, R.id.view_2, "field 'view_2'", SimpleDraweeView.class);
    view2 = view;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title_1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.title_2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title_2'", TextView.class);
    target.desc_1 = Utils.findRequiredViewAsType(source, R.id.desc_1, "field 'desc_1'", TextView.class);
    target.desc_2 = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'desc_2'", TextView.class);
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderProgramTwo target = this.target;
    // Nulling target first makes a repeat unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_1 = null;
    target.view_2 = null;
    target.title_1 = null;
    target.title_2 = null;
    target.desc_1 = null;
    target.desc_2 = null;
    target.layout_2 = null;


    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
