// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautySimpleFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySimpleFilter extends ImgTexFilterBase {
    public ImgBeautySimpleFilter(GLRender glRender, Context context) { super(glRender, GRIND | WHITEN | RUDDY); }

    private float scaleLumance;

    public void setScaleLumance(float scale) { scaleLumance = scale; }
}
