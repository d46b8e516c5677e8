package com.rd.xpk.editor.modal;

/**
 * aspect ratio provider interface.
 */
public interface AspectRatioProvider {
    /**
     * calc a suitable AspectRatio for display.
     *
     * @param f input aspectRatio.
     * @return a suitable aspect ratio.
     */
    float getDisAspectRatio(float f);
}
