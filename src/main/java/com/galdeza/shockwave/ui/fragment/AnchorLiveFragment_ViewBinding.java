/*
 * Builds on the base anchor video binding, which runs first in the constructor. It adds the live
 * view's other, danmu, gift and chat message layers, the diverge layout and the top and bottom
 * layouts. Clicks on other_click_view are sent to onOtherClick through a debouncing listener.
 * unbind clears these fields and that listener before handing over to the base unbind, which runs
 * last.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.view.ChatDanmuAnimationView;
import com.galdeza.shockwave.ui.view.ChatGiftMessageLayout;
import com.galdeza.shockwave.ui.view.ChatOtherAnimationView;
import com.galdeza.shockwave.ui.view.PeriscopeLayout;
import com.galdeza.shockwave.ui.widget.AnchorChatMessageRecyclerView;

public class AnchorLiveFragment_ViewBinding extends BaseAnchorVideoFragment_ViewBinding {
  private AnchorLiveFragment target;

  private View otherClickView;

  public AnchorLiveFragment_ViewBinding(final AnchorLiveFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.other_message = Utils.findRequiredViewAsType(source, R.id.other_message, "field 'other_message'", ChatOtherAnimationView.class);
    target.danmu_message = Utils.findRequiredViewAsType(source, R.id.danmu_message, "field 'danmu_message'", ChatDanmuAnimationView.class);
    target.gift_message = Utils.findRequiredViewAsType(source, R.id.gift_message, "field 'gift_message'", ChatGiftMessageLayout.class);
    target.chat_message = Utils.findRequiredViewAsType(source, R.id.chat_message, "field 'chat_message'", AnchorChatMessageRecyclerView.class);
    target.mDivergeView = Utils.findRequiredViewAsType(source, R.id.divergeView, "field 'mDivergeView'", PeriscopeLayout.class);
    // The top and bottom layouts are bound as plain Views, with no type cast.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.topLayout = Utils.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    // The fragment gets no field for this view. It is held only here so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.other_click_view, "method 'onOtherClick'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onOtherClick takes no argument, so the clicked view is not passed on.
        target.onOtherClick();
      }
    });
  }

  @Override
  public void unbind() {
    AnchorLiveFragment target = this.target;
    // Nulling target before clearing anything makes a repeated unbind fail here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.other_message = null;
    target.danmu_message = null;
    target.gift_message = null;
    target.chat_message = null;
    target.mDivergeView = null;
    target.bottomLayout = null;
    target.topLayout = null;

    otherClickView.setOnClickListener(null);
    otherClickView = null;

    super.unbind();
  }
}
