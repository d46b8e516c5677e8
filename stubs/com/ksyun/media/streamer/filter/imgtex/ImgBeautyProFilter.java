// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilterBase {
    public ImgBeautyProFilter(GLRender glRender, Context context) { super(glRender, GRIND | WHITEN | RUDDY); }

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) { super(glRender, GRIND | WHITEN | RUDDY); }
}
