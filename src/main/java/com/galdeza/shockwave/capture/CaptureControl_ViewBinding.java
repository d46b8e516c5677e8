/*
 * Binds views from an inflated layout into a CaptureControl's fields and routes their clicks to
 * its handler methods, then undoes it all on unbind. The constructor looks each view up by id with
 * required lookups, which throw naming the field or method if the view is missing or of the wrong
 * type. For each view that gets a listener, the view is also kept in a private field so that
 * unbind can detach exactly those listeners. unbind works once; a second call throws because
 * target has already been cleared. Click listeners extend DebouncingOnClickListener, which
 * suppresses rapid repeated clicks.
 */
package com.galdeza.shockwave.capture;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CaptureControl_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how unbind detects a repeated call.
   */
  private CaptureControl target;

  /**
   * Views that received listeners, kept so unbind can remove the listeners after the target's
   * fields have been nulled.
   */
  private View captureView;
  private View flashView;
  private View backView;
  private View flipView;
  private View localSelectionView;
  private View spinnerView;
  private View spinnerListView;

  public CaptureControl_ViewBinding(CaptureControl target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message when the view is absent.
    target.timing = Utils.findRequiredView(source, R.id.timing, "field 'timing'");
    target.tv_timing = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tv_timing'", TextView.class);
    // Looked up as a plain View first so the same reference serves both the typed field cast and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'btn_capture' and method 'capture_click'");
    target.btn_capture = Utils.castView(view, R.id.btn_capture, "field 'btn_capture'", ImageButton.class);
    captureView = view;
    // The listener captures the constructor's target parameter rather than the field, so it keeps
    // CaptureControl reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.capture_click();
      }
    });
    target.rotate_layout = Utils.findRequiredViewAsType(source, R.id.rotate_layout, "field 'rotate_layout'", RotateLayout.class);
    target.top_layout = Utils.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'btn_flash' and method 'flash_click'");
    target.btn_flash = Utils.castView(view, R.id.btn_flash, "field 'btn_flash'", ImageButton.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to ImageButton for flash_click, throwing with the
        // method and argument positions in the message if the cast fails.
        target.flash_click(Utils.castParam(v, "doClick", 0, "flash_click", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'back_click'");
    // The back button is cast to RotateableButton, so the layout must declare that type for
    // btn_back.
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RotateableButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flip, "field 'btn_flip' and method 'flip_click'");
    target.btn_flip = Utils.castView(view, R.id.btn_flip, "field 'btn_flip'", ImageButton.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flip_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_selection, "field 'local_selection' and method 'setLocal_selection'");
    target.local_selection = Utils.castView(view, R.id.local_selection, "field 'local_selection'", RotateableImageButton.class);
    localSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLocal_selection();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_resolution, "field 'spinner_resolution' and method 'spinner_click'");
    target.spinner_resolution = Utils.castView(view, R.id.spinner_resolution, "field 'spinner_resolution'", TextView.class);
    spinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spinner_click();
      }
    });
    // The list uses an item-click listener rather than a click listener, so its view is stored as
    // a View and cast back to AdapterView in unbind.
    view = Utils.findRequiredView(source, R.id.spinner_list, "field 'listview' and method 'onItemClick'");
    target.listview = Utils.castView(view, R.id.spinner_list, "field 'listview'", ListView.class);
    spinnerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Forwards all four item-click arguments unchanged.
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.capture_toast_test = Utils.findRequiredViewAsType(source, R.id.capture_toast_test, "field 'capture_toast_test'", TextView.class);
    target.toast_layout = Utils.findRequiredViewAsType(source, R.id.toast_layout, "field 'toast_layout'", RotateLayout.class);
  }

  @Override
  public void unbind() {
    CaptureControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above throws on any later call.
    this.target = null;

    target.timing = null;
    target.tv_timing = null;
    target.btn_capture = null;
    target.rotate_layout = null;
    target.top_layout = null;
    target.btn_flash = null;
    target.btn_back = null;
    target.btn_flip = null;
    target.local_selection = null;
    target.spinner_resolution = null;
    target.listview = null;
    target.capture_toast_test = null;
    target.toast_layout = null;

    // Detaching the listeners drops the anonymous classes holding the target, so the views left in
    // the hierarchy no longer reach it.
    captureView.setOnClickListener(null);
    captureView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    backView.setOnClickListener(null);
    backView = null;
    flipView.setOnClickListener(null);
    flipView = null;
    localSelectionView.setOnClickListener(null);
    localSelectionView = null;
    spinnerView.setOnClickListener(null);
    spinnerView = null;
    ((AdapterView<?>) spinnerListView).setOnItemClickListener(null);
    spinnerListView = null;
  }
}
