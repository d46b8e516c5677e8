/*
 * Binds CaptureLiveControl's time text, layouts, flip and flash buttons and toast text, and wires
 * six click listeners to its handlers. btn_close and exit_ok both call onExit; exit_cancel and the
 * exit layout itself both call hideExit. Each clickable view is stored so unbind can remove its
 * listener after nulling the target's fields; unbind works once and throws on a second call.
 */
package com.galdeza.shockwave.capture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CaptureLiveControl_ViewBinding implements Unbinder {
  private CaptureLiveControl target;

  private View flipView;
  private View flashView;
  /**
   * exit_layout is both a bound field and a click target, so tapping the overlay's own area
   * dismisses it.
   */
  private View exitLayoutView;
  /**
   * btn_close, exit_ok and exit_cancel have listeners but no fields on the target, so these
   * references exist only for unbind.
   */
  private View closeView;
  private View exitOkView;
  private View exitCancelView;

  public CaptureLiveControl_ViewBinding(CaptureLiveControl target, View source) {
    this.target = target;

    View view;
    target.tv_timing = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tv_timing'", TextView.class);
    target.rotate_layout = Utils.findRequiredViewAsType(source, R.id.rotate_layout, "field 'rotate_layout'", RotateLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_flip, "field 'btn_flip' and method 'onFlip'");
    target.btn_flip = Utils.castView(view, R.id.btn_flip, "field 'btn_flip'", RotateableImageButton.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'btn_flash' and method 'onFlash'");
    target.btn_flash = Utils.castView(view, R.id.btn_flash, "field 'btn_flash'", RotateableImageButton.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to RotateableImageButton for onFlash, throwing with the
        // method and argument positions if the cast fails.
        target.onFlash(Utils.castParam(v, "doClick", 0, "onFlash", 0, RotateableImageButton.class));
      }
    });
    target.capture_toast_test = Utils.findRequiredViewAsType(source, R.id.capture_toast_test, "field 'capture_toast_test'", TextView.class);
    target.toast_layout = Utils.findRequiredViewAsType(source, R.id.toast_layout, "field 'toast_layout'", RotateLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_layout, "field 'exit_layout' and method 'hideExit'");
    target.exit_layout = Utils.castView(view, R.id.exit_layout, "field 'exit_layout'", RotateLayout.class);
    exitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideExit();
      }
    });
    // Two separate views route to onExit, each with its own listener instance so each can be
    // detached independently.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onExit'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_ok, "method 'onExit'");
    exitOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit();
      }
    });
    // Shares hideExit with the exit layout click above.
    view = Utils.findRequiredView(source, R.id.exit_cancel, "method 'hideExit'");
    exitCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideExit();
      }
    });
  }

  @Override
  public void unbind() {
    CaptureLiveControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind trips the check above.
    this.target = null;

    target.tv_timing = null;
    target.rotate_layout = null;
    target.btn_flip = null;
    target.btn_flash = null;
    target.capture_toast_test = null;
    target.toast_layout = null;
    target.exit_layout = null;

    // Every stored view has its listener removed, dropping the anonymous classes that capture the
    // target.
    flipView.setOnClickListener(null);
    flipView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    exitLayoutView.setOnClickListener(null);
    exitLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    exitOkView.setOnClickListener(null);
    exitOkView = null;
    exitCancelView.setOnClickListener(null);
    exitCancelView = null;
  }
}
