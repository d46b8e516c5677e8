// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/** A one-input filter; supports: the ratios it answers for (GRIND | WHITEN | RUDDY). */
public class ImgTexFilterBase extends ImgFilterBase {
    protected static final int GRIND = 1, WHITEN = 2, RUDDY = 4;
    private final int supports;
    protected GLRender mGLRender;
    private final SrcPin<ImgTexFrame> srcPin = new SrcPin<>();
    private boolean initialized;
    private final SinkPin<ImgTexFrame> sinkPin = new SinkPin<ImgTexFrame>() {
        public void onFormatChanged(Object format) {
            ImgTexFilterBase.this.onFormatChanged((ImgTexFormat) format);
            srcPin.onFormatChanged(format);
        }

        public void onFrameAvailable(ImgTexFrame frame) {
            if (!initialized) { initialized = true; onInitialized(); }
            onDraw(new ImgTexFrame[]{frame});
            srcPin.onFrameAvailable(frame);
        }
    };

    public ImgTexFilterBase(GLRender glRender) { this(glRender, 0); }

    protected ImgTexFilterBase(GLRender glRender, int supports) {
        mGLRender = glRender;
        this.supports = supports;
    }

    public int getSinkPinNum() { return 1; }

    public SinkPin<ImgTexFrame> getSinkPin(int index) { return sinkPin; }

    public SrcPin<ImgTexFrame> getSrcPin() { return srcPin; }

    public boolean isGrindRatioSupported() { return (supports & GRIND) != 0; }

    public boolean isWhitenRatioSupported() { return (supports & WHITEN) != 0; }

    public boolean isRuddyRatioSupported() { return (supports & RUDDY) != 0; }

    public void setGLRender(GLRender glRender) { mGLRender = glRender; }

    protected void onFormatChanged(ImgTexFormat format) { }

    protected void onInitialized() { }

    /**
     * Only calls the two hooks back to back, whereas the streamer's base issues its draw call
     * between them, so GL state a subclass sets in onDrawArraysPre is never used here.
     */
    public void onDraw(ImgTexFrame[] frames) {
        onDrawArraysPre();
        onDrawArraysAfter();
    }

    protected void onDrawArraysPre() { }

    protected void onDrawArraysAfter() { }

    protected boolean isReuseFbo() { return true; }

    protected void onRelease() { }

    public void release() { onRelease(); }
}
