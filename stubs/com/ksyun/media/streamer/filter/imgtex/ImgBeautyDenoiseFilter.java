// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyDenoiseFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyDenoiseFilter extends ImgTexFilterBase {
    public ImgBeautyDenoiseFilter(GLRender glRender) { super(glRender, 0); }
}
