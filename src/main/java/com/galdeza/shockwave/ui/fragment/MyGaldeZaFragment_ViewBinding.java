/*
 * Binds the list RecyclerView into MyGaldeZaFragment.listView on top of the inherited
 * BaseLoadFragment bindings. unbind clears this class's target and field before calling
 * super.unbind. A second call throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MyGaldeZaFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private MyGaldeZaFragment target;

  public MyGaldeZaFragment_ViewBinding(MyGaldeZaFragment target, View source) {
    super(target, source);
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyGaldeZaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // The base bindings are released last, after this subclass has dropped its own field.
    super.unbind();
  }
}
