// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindSimpleFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyGrindSimpleFilter extends ImgTexFilterBase {
    public ImgBeautyGrindSimpleFilter(GLRender glRender) { super(glRender, GRIND); }

    private float scaleLumance;

    public void setScaleLumance(float scale) { scaleLumance = scale; }
}
