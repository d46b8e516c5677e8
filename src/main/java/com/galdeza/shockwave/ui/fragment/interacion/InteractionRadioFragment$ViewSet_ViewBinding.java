/*
 * Fills a ViewSet row's index, title and button fields from its row layout and sends button clicks
 * to ViewSet.onClick. The button view is held separately so that unbind can remove its listener
 * after nulling the fields. A second unbind throws.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionRadioFragment$ViewSet_ViewBinding implements Unbinder {
  private InteractionRadioFragment.ViewSet target;

  private View buttonView;

  public InteractionRadioFragment$ViewSet_ViewBinding(final InteractionRadioFragment.ViewSet target,
      View source) {
    this.target = target;

    View view;
    target.vIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'vIndex'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    // The same view is both the vButton field and the click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.button, "field 'vButton' and method 'onClick'");
    target.vButton = Utils.castView(view, R.id.button, "field 'vButton'", ImageView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is an ImageView before handing it on, which
        // matches the ImageView parameter of onClick.
        target.onClick(Utils.<ImageView>castParam(v, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    InteractionRadioFragment.ViewSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIndex = null;
    target.vTitle = null;
    target.vButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
