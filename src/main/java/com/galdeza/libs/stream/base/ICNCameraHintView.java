/*
 * Extends the library's camera hint view interface, restating its focus-start, focus-result and
 * zoom-ratio callbacks without changing their signatures.
 */
package com.galdeza.libs.stream.base;

import android.graphics.Rect;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

public interface ICNCameraHintView extends ICameraHintView {

    @Override
    void startFocus(Rect rect);

    @Override
    void setFocused(boolean result);

    @Override
    void updateZoomRatio(float ratio);
}
