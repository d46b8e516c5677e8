/*
 * Connects the record-result screen's views to RecordResultFragment and sends their clicks to it,
 * then undoes both on unbind. The constructor looks up each required view and casts it into a
 * fragment field. It keeps the raw View and attaches a DebouncingOnClickListener that calls one
 * fragment method. unbind works only once: it nulls the target before anything else and throws on
 * a second call, then clears the fragment's fields and removes the four click listeners.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.capture.RotateableButton;
import com.galdeza.shockwave.capture.RotateableImageButton;

public class RecordResultFragment_ViewBinding implements Unbinder {
  private RecordResultFragment target;

  private View btnBackView;

  private View btnUploadView;

  private View btnPlayView;

  private View clickView;

  public RecordResultFragment_ViewBinding(final RecordResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
    // One view serves as both a field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", RotateableButton.class);
    btnBackView = view;
    // The debouncing listener ignores a second click that arrives before its reset, so a quick
    // double tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload' and method 'onUpload'");
    target.mBtnUpload = Utils.castView(view, R.id.btn_upload, "field 'mBtnUpload'", RotateableButton.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onPlayStateChange'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", RotateableImageButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayStateChange();
      }
    });
    // This id has no field; only its listener is bound, and clickView exists so unbind can remove
    // it.
    view = Utils.findRequiredView(source, R.id.click, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecordResultFragment target = this.target;
    // Nulling the target first makes a repeated unbind fail here instead of touching
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mBtnBack = null;
    target.mBtnUpload = null;
    target.mBtnPlay = null;

    // Removing the listeners drops the anonymous classes that captured the final target, so the
    // views stop keeping the fragment reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
