// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgFilterBase (plain stand-in: nothing is drawn; frames pass through unchanged).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public abstract class ImgFilterBase {
    public interface OnErrorListener { void onError(ImgTexFilterBase filter, int errno); }

    protected OnErrorListener mErrorListener;
    private int mainSinkPinIndex;
    private float grindRatio, whitenRatio, ruddyRatio;

    public abstract int getSinkPinNum();

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    public SinkPin<ImgTexFrame> getSinkPin() { return getSinkPin(mainSinkPinIndex); }

    public final void setMainSinkPinIndex(int index) { mainSinkPinIndex = index; }

    public void setOnErrorListener(OnErrorListener listener) { mErrorListener = listener; }

    public boolean isGrindRatioSupported() { return false; }

    public boolean isWhitenRatioSupported() { return false; }

    public boolean isRuddyRatioSupported() { return false; }

    public void setGrindRatio(float ratio) { grindRatio = ratio; }

    public float getGrindRatio() { return grindRatio; }

    public void setWhitenRatio(float ratio) { whitenRatio = ratio; }

    public float getWhitenRatio() { return whitenRatio; }

    public void setRuddyRatio(float ratio) { ruddyRatio = ratio; }

    public float getRuddyRatio() { return ruddyRatio; }

    /**
     * A fixed string here; the library gives its own version.
     */
    public String getVersion() { return "stand-in"; }
}
