/*
 * Connects a PersionalViewHolder to whichever of its views exist in the inflated row. Every lookup
 * is optional, so a field stays null when the layout lacks that id. That lets one holder class
 * serve the header, normal and logout layouts. unbind clears the fields and throws if called
 * twice.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalAdapter$PersionalViewHolder_ViewBinding implements Unbinder {
  private PersonalAdapter.PersionalViewHolder target;

  public PersonalAdapter$PersionalViewHolder_ViewBinding(PersonalAdapter.PersionalViewHolder target,
      View source) {
    this.target = target;

    // Fields typed as plain View use findViewById directly since no cast is needed; it returns
    // null when the id is absent.
    target.itemLayout = source.findViewById(R.id.item_layout);
    // findOptionalViewAsType yields null for a missing id and casts the view to the given class
    // when present.
    target.headImg = Utils.findOptionalViewAsType(source, R.id.head_img, "field 'headImg'", SimpleDraweeView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.divider = source.findViewById(R.id.divider);
    target.content = Utils.findOptionalViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.configBottomLine = source.findViewById(R.id.config_bottom_line);
    target.catalog = Utils.findOptionalViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
    target.btn_logout = Utils.findOptionalViewAsType(source, R.id.btn_logout, "field 'btn_logout'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalAdapter.PersionalViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.headImg = null;
    target.name = null;
    target.divider = null;
    target.content = null;
    target.configBottomLine = null;
    target.catalog = null;
    target.btn_logout = null;
  }
}
