/*
 * Connects VideoInterceptionActivity's view fields and click handlers to the inflated layout, in
 * the form ButterKnife generates, and undoes that on unbind. The constructor looks up each
 * required view by id, casts it and stores it in the target's fields. Close and done clicks go
 * through DebouncingOnClickListener to onCloseClick and onDoneClick. unbind clears the fields and
 * listeners, and works only once.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.shortvideo.utils.SeekBarView;
import com.galdeza.shockwave.shortvideo.utils.VideoThumbNailView;
import com.rd.vecore.VirtualVideoView;

public class VideoInterceptionActivity_ViewBinding implements Unbinder {
  private VideoInterceptionActivity target;

  /**
   * Kept so that unbind can remove their click listeners.
   */
  private View closeClickView;
  private View doneClickView;

  public VideoInterceptionActivity_ViewBinding(final VideoInterceptionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.virtualVideoView = Utils.findRequiredViewAsType(source, R.id.virtual_video_view, "field 'virtualVideoView'", VirtualVideoView.class);
    target.mRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.m_extRangeSeekBar, "field 'mRangeSeekBar'", SeekBarView.class);
    target.mThumbNailView = Utils.findRequiredViewAsType(source, R.id.split_videoview, "field 'mThumbNailView'", VideoThumbNailView.class);
    view = Utils.findRequiredView(source, R.id.closeImg, "field 'close' and method 'onCloseClick'");
    target.close = Utils.castView(view, R.id.closeImg, "field 'close'", ImageView.class);
    closeClickView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap on done
    // does not run onDoneClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneImg, "field 'done' and method 'onDoneClick'");
    target.done = Utils.castView(view, R.id.doneImg, "field 'done'", ImageView.class);
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoInterceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind hits the check above and throws.
    this.target = null;

    target.virtualVideoView = null;
    target.mRangeSeekBar = null;
    target.mThumbNailView = null;
    target.close = null;
    target.done = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
  }
}
