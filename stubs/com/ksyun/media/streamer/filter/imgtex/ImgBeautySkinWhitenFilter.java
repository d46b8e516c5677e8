// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautySkinWhitenFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySkinWhitenFilter extends ImgTexFilterBase {
    public ImgBeautySkinWhitenFilter(GLRender glRender) { super(glRender, WHITEN); }
}
