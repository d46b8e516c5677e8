// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyAdjustSkinColorFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyAdjustSkinColorFilter extends ImgTexFilterBase {
    public ImgBeautyAdjustSkinColorFilter(GLRender glRender, Context context, String skinColorFile, String ruddyFile) { super(glRender, RUDDY); }
}
