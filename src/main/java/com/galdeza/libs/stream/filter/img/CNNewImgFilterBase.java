/*
 * Adapts ImgFilterBase to the project's ICNImgFilterBase interface and can also stand in front of
 * another ImgFilterBase. When a wrapped filter is present, getters, capability checks, the
 * no-argument sink pin and error listeners go to it. Without one, they fall back to the
 * superclass. Ratio setters write to the superclass first and then to the wrapped filter. An ICN
 * error listener is adapted into one ImgFilterBase listener that drops the filter argument.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * 包装API图像滤镜类
 */
public class CNNewImgFilterBase extends ImgFilterBase implements ICNImgFilterBase {

    /**
     * Null when built with the no-argument constructor, as subclasses such as
     * CNImgBeautyToneCurveFilter are; each method that checks it then uses the superclass.
     */
    private ImgFilterBase wrappedFilter;

    /**
     * The adapter is built on the first ICN listener call and reused afterwards. It reads
     * cnErrorListener only when an error arrives, so later calls just replace that field.
     */
    private ImgFilterBase.OnErrorListener errorListener;
    private ICNImgFilterBase.OnErrorListener cnErrorListener;

    public CNNewImgFilterBase(){

    }

    /**
     * 包装API的图像滤镜
     */
    public CNNewImgFilterBase(ImgFilterBase filter){
        wrappedFilter = filter;
    }

    @Override
    public int getSinkPinNum() {
        return 0;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return null;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return null;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(){
        if(wrappedFilter != null ) {
            return wrappedFilter.getSinkPin();
        }else{
            return super.getSinkPin();
        }
    }

    @Override
    public void setOnErrorListener(ICNImgFilterBase.OnErrorListener listener) {
        this.cnErrorListener = listener;
        // Passing null stores null in cnErrorListener; the adapter stays registered and then
        // ignores errors.
        if (errorListener == null) {
            errorListener = new ImgFilterBase.OnErrorListener() {
                @Override
                public void onError(ImgTexFilterBase filter, int error) {
                    if (cnErrorListener != null) {
                        cnErrorListener.onError(error);
                    }
                }
            };
        }

        // This goes through the ImgFilterBase overload below, so the adapter is placed on the
        // wrapped filter when there is one.
        setOnErrorListener(errorListener);
    }

    @Override
    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        // A listener reaches only one target; with a wrapped filter, the superclass keeps whatever
        // listener it had before.
        if(wrappedFilter != null ) {
            wrappedFilter.setOnErrorListener(listener);
        }else{
            super.setOnErrorListener(listener);
        }
    }

    @Override
    public boolean isGrindRatioSupported() {
        if (wrappedFilter != null){
            return wrappedFilter.isGrindRatioSupported();
        }else{
            return super.isGrindRatioSupported();
        }

    }

    @Override
    public boolean isWhitenRatioSupported() {
        if (wrappedFilter != null){
            return wrappedFilter.isWhitenRatioSupported();
        }else{
            return super.isWhitenRatioSupported();
        }
    }

    @Override
    public boolean isRuddyRatioSupported() {
        if (wrappedFilter != null){
            return wrappedFilter.isRuddyRatioSupported();
        }else{
            return super.isRuddyRatioSupported();
        }
    }

    @Override
    public void setGrindRatio(float ratio) {
        // Both copies get the value, but the getter reads only the wrapped one. For example,
        // setting 0.3 stores 0.3 in each, and any later change made directly on the wrapped filter
        // is what getGrindRatio returns.
        super.setGrindRatio(ratio);

        if (wrappedFilter != null){
            wrappedFilter.setGrindRatio(ratio);
        }

    }

    @Override
    public float getGrindRatio() {
        if (wrappedFilter != null){
            return wrappedFilter.getGrindRatio();
        }else{
            return super.getGrindRatio();
        }
    }

    @Override
    public void setWhitenRatio(float ratio) {
        // Same write-both order as setGrindRatio; getWhitenRatio reads the wrapped filter first.
        super.setWhitenRatio(ratio);
        if (wrappedFilter != null){
            wrappedFilter.setWhitenRatio(ratio);
        }
    }

    @Override
    public float getWhitenRatio() {
        if (wrappedFilter != null){
            return wrappedFilter.getWhitenRatio();
        }else{
            return super.getWhitenRatio();
        }
    }

    @Override
    public void setRuddyRatio(float ratio) {
        // Same write-both order; getRuddyRatio reads the wrapped filter when present.
        super.setRuddyRatio(ratio);

        if (wrappedFilter != null){
            wrappedFilter.setRuddyRatio(ratio);
        }
    }

    @Override
    public float getRuddyRatio() {
        if (wrappedFilter != null){
            return wrappedFilter.getRuddyRatio();
        }else{
            return super.getRuddyRatio();
        }
    }

    @Override
    public String getVersion() {

        // Reports the wrapped filter's version when wrapped, otherwise the superclass's.
        if (wrappedFilter != null){
            return wrappedFilter.getVersion();
        }else{
            return super.getVersion();
        }

    }
}
