// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgBeautyToneCurveFilter (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyToneCurveFilter extends ImgTexFilterBase {
    public ImgBeautyToneCurveFilter(GLRender glRender) { super(glRender, 0); }

    private byte[] curve;

    /** Reads the tone-curve (.acv) file; its curve is not applied (nothing is drawn). */
    public void setFromCurveFileInputStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            curve = out.toByteArray();
        } catch (IOException e) {
            if (mErrorListener != null) mErrorListener.onError(this, -1);
        }
    }

    public void onInitialized() { }
}
