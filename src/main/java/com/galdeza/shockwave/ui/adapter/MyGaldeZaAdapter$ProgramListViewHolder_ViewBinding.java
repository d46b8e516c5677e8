/*
 * Fills a ProgramListViewHolder's title, subtitle, image and two LinearLayout fields from the ids
 * in a program row. On unbind it sets all five back to null, and a second unbind throws.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyGaldeZaAdapter$ProgramListViewHolder_ViewBinding implements Unbinder {
  private MyGaldeZaAdapter.ProgramListViewHolder target;

  public MyGaldeZaAdapter$ProgramListViewHolder_ViewBinding(MyGaldeZaAdapter.ProgramListViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails when its id is missing or the view has another type; the subTitle
    // field maps to the sub_title id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyGaldeZaAdapter.ProgramListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check above.
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.image = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
