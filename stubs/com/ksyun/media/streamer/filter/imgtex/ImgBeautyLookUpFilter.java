// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyLookUpFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyLookUpFilter extends ImgTexFilterBase {
    public ImgBeautyLookUpFilter(GLRender glRender, Context context) { super(glRender, 0); }

    private String lookupPath;
    private float intensity = 1f;

    public void setLookupBitmap(String path) { lookupPath = path; }

    public void setIntensity(float intensity) { this.intensity = intensity; }
}
