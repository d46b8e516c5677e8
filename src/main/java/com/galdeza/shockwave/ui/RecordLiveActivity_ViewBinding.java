/*
 * Binds the views of RecordLiveActivity's layout into its fields and wires listeners to its
 * methods. It builds on KSYLiveActivity_ViewBinding, which handles the inherited fields. The
 * constructor looks up each required view in source and fails at once if one is missing or of the
 * wrong type. Share buttons forward check changes, nine ids share one debounced click handler, and
 * the room-name field forwards text changes. unbind may be called once. It nulls the target and a
 * subset of fields, then defers to the parent.
 */
package com.galdeza.shockwave.ui;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.view.ChatDanmuAnimationView;
import com.galdeza.shockwave.ui.view.ChatGiftMessageLayout;
import com.galdeza.shockwave.ui.view.ChatOtherAnimationView;
import com.galdeza.shockwave.ui.view.PeriscopeLayout;

public class RecordLiveActivity_ViewBinding extends KSYLiveActivity_ViewBinding {
  /**
   * Each id here gets the same listener, which calls target.onClick. A new clickable view needs
   * its id added here and a case in onClick.
   */
  private static final int[] CLICKS = {R.id.btn_beautiful, R.id.btn_flip, R.id.btn_flash, R.id.btn_end_close,
      R.id.btn_share, R.id.btn_close, R.id.start_record, R.id.chinaCoinInfoLayout, R.id.button_retry};

  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private RecordLiveActivity target;

  public RecordLiveActivity_ViewBinding(final RecordLiveActivity target, View source) {
    // The parent binds the inherited fields and keeps its own reference, so it runs before any of
    // this class's lookups.
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.anchorPersonCount = Utils.findRequiredViewAsType(source, R.id.viewers, "field 'anchorPersonCount'", TextView.class);
    target.anchorChinaCoinCount = Utils.findRequiredViewAsType(source, R.id.chinaCoinCount, "field 'anchorChinaCoinCount'", TextView.class);
    target.room_name = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'room_name'", EditText.class);
    target.layout_record_control = Utils.findRequiredViewAsType(source, R.id.layout_record_control, "field 'layout_record_control'", RelativeLayout.class);
    target.layoutRetry = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'layoutRetry'", RelativeLayout.class);
    target.autoReconnectMsg = Utils.findRequiredViewAsType(source, R.id.auto_reconnect_msg, "field 'autoReconnectMsg'", TextView.class);
    // This field is bound from R.id.record_submit, not from an id matching its name.
    target.streamer_info = Utils.findRequiredView(source, R.id.record_submit, "field 'streamer_info'");
    target.record_btns = Utils.findRequiredView(source, R.id.record_btns, "field 'record_btns'");
    target.streamer_live = Utils.findRequiredView(source, R.id.streamer_live, "field 'streamer_live'");
    target.streamer_end = Utils.findRequiredView(source, R.id.streamer_end, "field 'streamer_end'");
    target.end_view = Utils.findRequiredViewAsType(source, R.id.end_view, "field 'end_view'", TextView.class);
    target.end_like = Utils.findRequiredViewAsType(source, R.id.end_like, "field 'end_like'", TextView.class);
    target.end_award = Utils.findRequiredViewAsType(source, R.id.end_award, "field 'end_award'", TextView.class);
    target.other_message = Utils.findRequiredViewAsType(source, R.id.other_message, "field 'other_message'", ChatOtherAnimationView.class);
    target.danmu_message = Utils.findRequiredViewAsType(source, R.id.danmu_message, "field 'danmu_message'", ChatDanmuAnimationView.class);
    target.gift_message = Utils.findRequiredViewAsType(source, R.id.gift_message, "field 'gift_message'", ChatGiftMessageLayout.class);
    target.btn_flash = Utils.findRequiredView(source, R.id.btn_flash, "field 'btn_flash'");
    target.btn_beautiful = Utils.findRequiredViewAsType(source, R.id.btn_beautiful, "field 'btn_beautiful'", ImageButton.class);
    target.msg_hint = Utils.findRequiredViewAsType(source, R.id.msg_hint, "field 'msg_hint'", TextView.class);
    target.chat_message = Utils.findRequiredViewAsType(source, R.id.chat_message, "field 'chat_message'", RecyclerView.class);
    target.mDivergeView = Utils.findRequiredViewAsType(source, R.id.divergeView, "field 'mDivergeView'", PeriscopeLayout.class);
    // The list order is fixed as weixin, circle, sina, qq. Code that indexes shareBtns relies on
    // this order.
    target.shareBtns = Utils.listOf(
        Utils.findRequiredView(source, R.id.btn_weixin, "field 'shareBtns'"),
        Utils.findRequiredView(source, R.id.btn_circle, "field 'shareBtns'"),
        Utils.findRequiredView(source, R.id.btn_sina, "field 'shareBtns'"),
        Utils.findRequiredView(source, R.id.btn_qq, "field 'shareBtns'"));

    // Every share view is cast to CompoundButton, so each of the four must be a checkable widget
    // in the layout.
    for (View share : target.shareBtns) {
      ((CompoundButton) share).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckChange(p0, p1);
        }
      });
    }
    // A single DebouncingOnClickListener instance serves all CLICKS ids. Butter Knife's debouncing
    // drops a click that arrives before the main thread has posted the re-enable from the previous
    // one.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (int id : CLICKS) {
      // Lookups in CLICKS order. One missing id stops the constructor with an exception that names
      // the onClick method.
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(click);
    }
    // Only the before and after callbacks are forwarded. onTextChanged is left empty.
    target.room_name.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the text as it was before the edit is passed on. The start, count and after values
        // are dropped.
        target.onBeforeTextChanger(p0);
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanger(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is nulled on the first.
   */
  @Override
  public void unbind() {
    RecordLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only chat_message and shareBtns are cleared here. Other fields of the target keep their view
    // references after unbind.
    target.chat_message = null;
    target.shareBtns = null;

    // The parent unbinds its own fields after this class has cleared its state.
    super.unbind();
  }
}
