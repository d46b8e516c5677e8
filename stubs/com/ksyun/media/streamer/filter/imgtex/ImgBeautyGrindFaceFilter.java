// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindFaceFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyGrindFaceFilter extends ImgTexFilterBase {
    public ImgBeautyGrindFaceFilter(GLRender glRender) { super(glRender, GRIND | WHITEN); }
}
