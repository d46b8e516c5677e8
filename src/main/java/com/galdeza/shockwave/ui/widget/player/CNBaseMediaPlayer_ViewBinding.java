/*
 * Butter Knife binding that assigns the optional video_view to CNBaseMediaPlayer.mVideoView and
 * clears it on unbind.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;

public class CNBaseMediaPlayer_ViewBinding implements Unbinder {
  private CNBaseMediaPlayer target;

  public CNBaseMediaPlayer_ViewBinding(CNBaseMediaPlayer target, View source) {
    this.target = target;

    target.mVideoView = Utils.findOptionalViewAsType(source, R.id.video_view, "field 'mVideoView'", KSYVideoView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is set to null after the first one clears mVideoView.
    CNBaseMediaPlayer target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mVideoView = null;
  }
}
