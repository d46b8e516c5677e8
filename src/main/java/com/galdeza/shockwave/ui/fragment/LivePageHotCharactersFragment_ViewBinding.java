/*
 * Binds LivePageHotCharactersFragment's recycler view after the base binding runs. unbind clears
 * that field and then delegates to the base unbind; calling it a second time throws, because
 * target has already been nulled.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class LivePageHotCharactersFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private LivePageHotCharactersFragment target;

  public LivePageHotCharactersFragment_ViewBinding(LivePageHotCharactersFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catItems_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LivePageHotCharactersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
