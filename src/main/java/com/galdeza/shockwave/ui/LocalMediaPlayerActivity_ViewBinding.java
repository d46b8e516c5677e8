/*
 * Finds the mediaPlayer view by id in source and assigns it, typed as CNMediaPlayer, to the
 * activity's field. unbind rejects a repeated call, clears the field, and then delegates to the
 * base binding.
 */
package com.galdeza.shockwave.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;
import com.galdeza.shockwave.ui.widget.player.CNMediaPlayer;

public class LocalMediaPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LocalMediaPlayerActivity target;

    public LocalMediaPlayerActivity_ViewBinding(LocalMediaPlayerActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view is not a CNMediaPlayer.
        target.mediaPlayer = Utils.findRequiredViewAsType(source, R.id.mediaPlayer, "field 'mediaPlayer'", CNMediaPlayer.class);
    }

    @Override
    public void unbind() {
        LocalMediaPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field is reset, so a second unbind hits the exception above.
        this.target = null;

        target.mediaPlayer = null;

        super.unbind();
    }
}
