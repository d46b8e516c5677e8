/*
 * Declares a beauty filter contract with whiten, grind and ruddy ratio setters and a support check
 * for each. It also gives access to indexed sink pins, a source pin, a GL renderer and an error
 * listener. Callers can check support before setting a ratio.
 */
package com.galdeza.libs.stream.base.img;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * 基础美颜滤镜
 * 美白，磨皮，红润
 */
public interface ICNImgBeautyAdvanceFilter {

       /**
        * 设置美白参数
        *
        * @param ratio 美白强度
        */
       public void setWhitenRatio(float ratio);

       public void setRuddyRatio(float ratio);
       /**
        * 返回true证明支持美白参数
        */
       public boolean isWhitenRatioSupported();

       public boolean isGrindRatioSupported();

       public boolean isRuddyRatioSupported();
       /**
        * 设置磨皮参数
        *
        * @param ratio 磨皮强度
        */
       public void setGrindRatio(float ratio);

       /**
        * Number of sink pins that can be fetched by index through getSinkPin.
        */
       int getSinkPinNum();

       SinkPin<ImgTexFrame> getSinkPin(int i);

       SrcPin<ImgTexFrame> getSrcPin();

       public void setGLRender(GLRender glRender);

       /**
        * The listener type is nested in ICNImgFilterBase and receives one int error code.
        */
       void setOnErrorListener(ICNImgFilterBase.OnErrorListener listener);
}
