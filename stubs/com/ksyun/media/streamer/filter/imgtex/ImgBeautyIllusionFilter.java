// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyIllusionFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyIllusionFilter extends ImgTexFilterBase {
    public ImgBeautyIllusionFilter(GLRender glRender) { super(glRender, GRIND); }
}
