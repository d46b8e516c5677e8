// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyAdvanceFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyAdvanceFilter extends ImgTexFilterBase {
    public ImgBeautyAdvanceFilter(GLRender glRender, Context context) { super(glRender, GRIND | WHITEN | RUDDY); }
}
