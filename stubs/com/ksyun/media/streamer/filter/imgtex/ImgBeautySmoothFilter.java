// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautySmoothFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySmoothFilter extends ImgTexFilterBase {
    public ImgBeautySmoothFilter(GLRender glRender) { super(glRender, GRIND | WHITEN | RUDDY); }

    public ImgBeautySmoothFilter(GLRender glRender, Context context) { super(glRender, GRIND | WHITEN | RUDDY); }
}
