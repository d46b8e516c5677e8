/*
 * Sets and clears BaseLoadPlayerFragment's player and companion views on top of the parent
 * binding. Both lookups are optional, so a layout without R.id.mediaplayer or R.id.other leaves
 * that field null instead of failing.
 */
package com.galdeza.shockwave.ui.base;

import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.player.CNMediaPlayer;

public class BaseLoadPlayerFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private BaseLoadPlayerFragment target;

  public BaseLoadPlayerFragment_ViewBinding(BaseLoadPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mMediaPlayer = Utils.findOptionalViewAsType(source, R.id.mediaplayer, "field 'mMediaPlayer'", CNMediaPlayer.class);
    target.mOtherView = source.findViewById(R.id.other);
  }

  @Override
  public void unbind() {
    BaseLoadPlayerFragment target = this.target;
    // A second unbind throws, and these fields are cleared before the parent binding clears its
    // own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaPlayer = null;
    target.mOtherView = null;

    super.unbind();
  }
}
