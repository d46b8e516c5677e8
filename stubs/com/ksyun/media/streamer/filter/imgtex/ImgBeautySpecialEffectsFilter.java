// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySpecialEffectsFilter extends ImgTexFilterBase {
    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int effect) {
        super(glRender, 0);
        this.effect = effect;
    }

    private int effect;
    private boolean takeEffect = true;

    public void setSpecialEffect(int effect) { this.effect = effect; }

    public void setTakeEffect(boolean takeEffect) { this.takeEffect = takeEffect; }

    public String getSpecialName() { return "effect" + effect; }
}
