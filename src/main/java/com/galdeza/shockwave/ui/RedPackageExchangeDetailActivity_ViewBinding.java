/*
 * Connects RedPackageExchangeDetailActivity to its layout when the activity is bound. It assigns
 * the count TextView by id and gives the finish button a debounced click listener that calls
 * finishClick. unbind undoes both in reverse and then lets the base binding clear its own views.
 */
package com.galdeza.shockwave.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class RedPackageExchangeDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RedPackageExchangeDetailActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View btnFinishView;

  public RedPackageExchangeDetailActivity_ViewBinding(final RedPackageExchangeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'finishClick'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick();
      }
    });
  }

  @Override
  public void unbind() {
    RedPackageExchangeDetailActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.count = null;

    // Detaching the listener drops its reference to the activity.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    super.unbind();
  }
}
